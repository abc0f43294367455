/*
 * Static, process-wide store for a province list, one CustomerDTO and an int counter starting at
 * 0; setters store the given reference without copying, so every caller shares the same objects.
 */
package com.dravirix.xiangqmyyb.bean;

import java.util.List;

public class GloData {
    private static int num=0;
    public static List<Province> list;
    public static CustomerDTO customerDTO;

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        GloData.num = num;
    }

    public static List<Province> getList() {
        return list;
    }

    public static void setList(List<Province> list) {
        GloData.list = list;
    }

    public static void setCustomerDTO(CustomerDTO customerDTO) {
        GloData.customerDTO = customerDTO;
    }

    public static CustomerDTO getCustomerDTO() {
        return customerDTO;
    }
}
