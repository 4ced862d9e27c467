package com.syveto.im.bean;

import com.syveto.common.bean.UserBean;

/**
 * A group member's server profile.
 */
public class ImUserBean extends UserBean {
}
