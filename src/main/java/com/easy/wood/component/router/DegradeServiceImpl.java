/*
 * Implements ARouter's DegradeService, whose onLost handles a navigation to a path with no route;
 * both methods are empty, so such a navigation gets no response.
 */
package com.easy.wood.component.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;

public class DegradeServiceImpl implements DegradeService
{
    @Override
    public void onLost(Context context, Postcard postcard)
    {

    }

    @Override
    public void init(Context context)
    {
    }
}
