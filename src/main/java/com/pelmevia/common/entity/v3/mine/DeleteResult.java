/*
 * Records which entry was removed from an order list: an item id, its position and the list type
 * code, all set together by the constructor.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;

public class DeleteResult implements Serializable{

    private String goodId;
    private int pos;
    private String key;//列表类型   1:待付款,3:待收货,2:待拼团,4:售后,0:全部

    /**
     * pos is stored as given and nothing checks it against any list's size; there is no
     * no-argument constructor.
     */
    public DeleteResult(String goodId,int pos,String key){
        this.goodId = goodId;
        this.pos = pos;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
