package com.syrelio.driver.data.entity;

/**
 * The prepay data a WeChat payment is started with.
 */
public class WxpayInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
