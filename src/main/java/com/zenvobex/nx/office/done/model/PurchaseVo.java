/*
 * Read-only purchase line: name, unit, quantity, unit and total price, reason, and the subtotal
 * and department-year figures as text.
 */
package com.zenvobex.nx.office.done.model;

/**
 * 采购物品；小计和科室年累计由第一项带出
 */
public class PurchaseVo {
    private String id;
    private String name;
    private String unit;
    /**
     * Boxed Integer and Double, so these read as null when absent, unlike primitive fields.
     */
    private Integer num;
    private Double unitPrice;
    private Double totalPrice;
    private String reason;
    private String subtotal;
    private String depYearPrice;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getNum() {
        return num;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getReason() {
        return reason;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getDepYearPrice() {
        return depYearPrice;
    }
}
