/*
 * Builds fixed option lists: four feedback tags, plus the job, monthly income and credit card
 * choices for the user profile, each choice a label paired with a numeric code. Each call creates
 * and returns a new ArrayList, so a caller can change its copy without affecting later calls.
 */
package com.dravirix.xiangqmyyb.constant;

import com.dravirix.xiangqmyyb.bean.Tag;
import com.dravirix.xiangqmyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签数据.
 */
public class TagData {

    /**
     * 得到标签列表
     */
    public static List<Tag> getTags(){
        // Every tag gets false as its first argument, and the four labels are added in this order,
        // so their list indexes run 0 to 3.
        List<Tag> tagList = new ArrayList<>();
        Tag tag1 = new Tag(false,"流程繁琐");
        Tag tag2 = new Tag(false,"体验问题");
        Tag tag3 = new Tag(false,"app故障");
        Tag tag4 = new Tag(false,"其他");
        tagList.add(tag1);
        tagList.add(tag2);
        tagList.add(tag3);
        tagList.add(tag4);
        return tagList;
    }

    /**
     * 得到我的 职业
     */
    public static List<UserData> getUserJob(){
        List<UserData> userJobList = new ArrayList<>();
        // Codes run 1 to 5 in list order, so each code is its index plus one; for example, 学生 is
        // at index 4 with code 5.
        UserData shangban = new UserData("上班族",1);
        UserData gantihu = new UserData("个体户",2);
        UserData qiye = new UserData("企业主",3);
        UserData ziyou = new UserData("自由职业",4);
        UserData xuesheng = new UserData("学生",5);
        userJobList.add(shangban);
        userJobList.add(gantihu);
        userJobList.add(qiye);
        userJobList.add(ziyou);
        userJobList.add(xuesheng);
        return  userJobList;
    }

    /**
     * 我的收入
     */
    public static List<UserData> getUserSr(){
        List<UserData> userSrList = new ArrayList<>();
        // Seven income bands, with codes 1 to 7 rising with the income range; neighbouring labels
        // share their boundary values, such as 5000.
        UserData sr1 = new UserData("2000元/月以下",1);
        UserData sr2 = new UserData("2000-5000元/月",2);
        UserData sr3 = new UserData("5000-8000元/月",3);
        UserData sr4 = new UserData("8000-10000元/月",4);
        UserData sr5 = new UserData("10000-15000元/月",5);
        UserData sr6 = new UserData("15000-20000元/月",6);
        UserData sr7 = new UserData("20000元/月以上",7);
        userSrList.add(sr1);
        userSrList.add(sr2);
        userSrList.add(sr3);
        userSrList.add(sr4);
        userSrList.add(sr5);
        userSrList.add(sr6);
        userSrList.add(sr7);
        return userSrList;
    }

    /**
     * 我的信用卡
     */
    public static List<UserData> getUserXyk(){
        List<UserData> userXykList = new ArrayList<>();
        // Two choices: code 1 for having a credit card and code 2 for not having one.
        UserData hasXyk = new UserData("有",1);
        UserData noHasXyk = new UserData("无",2);
        userXykList.add(hasXyk);
        userXykList.add(noHasXyk);
        return userXykList;
    }
}
