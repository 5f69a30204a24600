/*
 * Plain field holder for driver and car profile data, with no behavior.
 */
package com.syrelio.driver.module.vo;

public class MineVO {
    public String driverAvatar;
    public String driverName;
    public String licencePlate;
    public String carColor;
    public String brandName;
    public String carLevelName;
    public String shortName;
}
