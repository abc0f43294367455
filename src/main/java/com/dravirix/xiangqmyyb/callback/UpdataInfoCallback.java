/*
 * Single-method callback that delivers a CustomerDTO to whoever implements it.
 */
package com.dravirix.xiangqmyyb.callback;

import com.dravirix.xiangqmyyb.bean.CustomerDTO;

/**
 * 修改用户资料回调
 */
public interface UpdataInfoCallback {

    public void getCustomerDTO(CustomerDTO customerDTO);

}
