/*
 * Callback that receives the ChooseCity result as parallel name and code arrays.
 */
package com.dravirix.xiangqmyyb.Utils;

/**
 * 选择城市回调
 */
public interface ChooseCityInterface {

    void sure(String[] newCityArray, String[] newCodeArray);
}
