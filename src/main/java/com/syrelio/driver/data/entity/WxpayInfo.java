/*
 * Gson model of the payByWeixin reply; each public field matches a JSON key.
 */
package com.syrelio.driver.data.entity;

public class WxpayInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
