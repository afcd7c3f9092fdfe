/*
 * Pairs a type with a quantity. TypeEnum has one constant, COIN, so any non-null type is COIN;
 * type stays null until setType is called.
 */
package org.openapitools.client.model;

/**
 * A reward given to the user.
 */
public class Reward {
    public enum TypeEnum {
        COIN
    }

    private TypeEnum type;
    private Integer qty;

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
