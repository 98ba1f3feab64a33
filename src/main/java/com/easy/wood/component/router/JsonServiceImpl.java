/*
 * Registers with ARouter as its SerializationService and hands every conversion to the shared
 * GsonUtils instance, so objects passed along routes become JSON and back.
 */
package com.easy.wood.component.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.easy.base.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * ARouter 对象传参（withObject / @Autowired）的 Gson 序列化
 */
@Route(path = RouterPath.ServiceGson)
public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonUtils.getInstance().fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonUtils.getInstance().toJson(instance);
    }

    /**
     * Takes a full Type, so generic types such as lists keep their element type.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonUtils.getInstance().fromJson(input, clazz);
    }

    /**
     * Nothing to set up, since the Gson instance comes from GsonUtils.
     */
    @Override
    public void init(Context context) {
    }
}
