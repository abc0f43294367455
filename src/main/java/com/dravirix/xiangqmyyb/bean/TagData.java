/*
 * Builds fixed option lists of UserData label/code pairs for profile questions: job, income,
 * credit card, age, a credit score band, housing, car, social insurance, housing fund, commercial
 * insurance, a loan credit line and phone-card age. Every method creates and fills a new ArrayList
 * on each call, so callers may change the returned list without affecting later calls. Codes
 * mostly run from 1 in display order; the exceptions are noted at their methods.
 */
package com.dravirix.xiangqmyyb.bean;

import java.util.ArrayList;
import java.util.List;

public class TagData {
    /**
     * Five entries coded 1 to 5 in list order: office worker, self-employed, business owner,
     * student, freelancer.
     */
    public static List<UserData> getUserJob(){
        List<UserData> list=new ArrayList<>();
        UserData user1 = new UserData("上班族", 1);
        UserData user2 = new UserData("个体户", 2);
        UserData user3 = new UserData("企业主", 3);
        UserData user4 = new UserData("学生", 4);
        UserData user5 = new UserData("自由职业", 5);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        list.add(user5);
        return list;
    }
    /**
     * Four income bands in yuan, coded 1 (under 2000) up to 4 (over 10000).
     */
    public static List<UserData> getUserSr(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("2000元以下",1);
        UserData user2=new UserData("2000-5000元",2);
        UserData user3=new UserData("5000-10000元",3);
        UserData user4=new UserData("10000元以上",4);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        return list;
    }
    /**
     * Has is 1 and has-not is 2, so no entry uses code 0.
     */
    public static List<UserData> getUserXyk(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("有",1);
        UserData user2=new UserData("无",2);
        list.add(user1);
        list.add(user2);
        return list;
    }
    public static List<UserData> getUserAge(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("20岁以下",1);
        UserData user2=new UserData("20-40岁",2);
        UserData user3=new UserData("41-55岁",3);
        UserData user4=new UserData("55岁以上",4);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        return list;
    }
    /**
     * Score bands are coded 1 to 4, but 不清楚 (unknown) is appended last with code 0, so codes are
     * not ascending in list order; find entries by code, not by index.
     */
    public static List<UserData> getZmxyf(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("550分以下",1);
        UserData user2=new UserData("550-600分",2);
        UserData user3=new UserData("600-650分",3);
        UserData user4=new UserData("650分以上",4);
        UserData user5=new UserData("不清楚",0);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        list.add(user5);
        return list;
    }
    /**
     * Codes jump from 3 to 9 for 其他房产 (other property), so code minus one is not its index (3);
     * match on the code value.
     */
    public static List<UserData> getHouse(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无房产",1);
        UserData user2=new UserData("商品房-有房贷",2);
        UserData user3=new UserData("商品房-无房贷",3);
        UserData user4=new UserData("其他房产",9);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        return list;
    }
    public static  List<UserData> getCar(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无车",1);
        UserData user2=new UserData("有车-有车贷",2);
        UserData user3=new UserData("有车-无车贷",3);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        return list;
    }
    /**
     * Without is 1 and with is 2; getGongjj uses the same shape.
     */
    public static List<UserData> getSheBao(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无社保",1);
        UserData user2=new UserData("有缴纳社保",2);
        list.add(user1);
        list.add(user2);
        return list;
    }
    public static List<UserData> getGongjj(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无公积金",1);
        UserData user2=new UserData("有缴纳公积金",2);
        list.add(user1);
        list.add(user2);
        return list;
    }
    public static List<UserData> getSyBaoXian(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无商业保险",1);
        UserData user2=new UserData("有商业寿险",2);
        UserData user3=new UserData("有商业财险",3);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        return list;
    }
    /**
     * None is 1, then credit-line bands in units of 10,000 yuan coded 2 to 5.
     */
    public static List<UserData> getWlidai(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("无微粒贷",1);
        UserData user2=new UserData("1万以内额度",2);
        UserData user3=new UserData("1-5万额度",3);
        UserData user4=new UserData("5-10万额度",4);
        UserData user5=new UserData("10万以上额度",5);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        list.add(user5);
        return list;
    }

    /**
     * Months the phone card has been held, four bands coded 1 to 4.
     */
    public static List<UserData> getPhonCardTime(){
        List<UserData> list=new ArrayList<>();
        UserData user1=new UserData("6个月以下",1);
        UserData user2=new UserData("6-9个月",2);
        UserData user3=new UserData("9-12个月",3);
        UserData user4=new UserData("12个月以上",4);
        list.add(user1);
        list.add(user2);
        list.add(user3);
        list.add(user4);
        return list;
    }




}
