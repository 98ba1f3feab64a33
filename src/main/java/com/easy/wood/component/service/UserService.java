/*
 * Subclass of JPush's JCommonService that adds nothing to it.
 */
package com.easy.wood.component.service;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
    public UserService() {
        super();
    }
}
