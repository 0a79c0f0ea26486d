/*
 * Parses a JSON body whose nested "order" object carries an id, and wraps that id in an OrderInfo
 * exposed through getOrder.
 */
package com.galrafen.you.libs.payutil.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class OrderFatherInfo implements IJson {
    private OrderInfo order;

    @Override
    public void parse(JSONObject json) {
        final OrderInfo orderInfo = new OrderInfo();
        // Only the id is read; if the "order" key is absent, getJSONObject returns null and the
        // chained getString throws.
        orderInfo.setId(json.getJSONObject("order").getString("id"));
        setOrder(orderInfo);
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
