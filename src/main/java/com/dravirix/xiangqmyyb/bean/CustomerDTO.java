/*
 * Holds one customer's profile: identity, contact, city, and numeric codes for marriage,
 * education, job, income type, employer type, work years, housing fund, social insurance, credit
 * card, house, car, loan and credit record, with income and a ticket kept as text. Each private
 * field has a plain getter and setter; only the name and mobile setters alter their input, turning
 * null into an empty string. GloData keeps one instance in a static field for shared access.
 */
package com.dravirix.xiangqmyyb.bean;

public class CustomerDTO {
    private long id;           //id
    private String name;	//姓名
    private String headImg;	//头像
    private String mobile;	//电话
    /**
     * Kept as int while every other coded field is long.
     */
    private int sex;		    //性别
    private long cityId;        //城市id
    private String selfCard;	//身份证
    private long marriage;	    //婚姻状况
    private long edcation;	    //教育程度
    private long profession;	//职业
    private long incomeType;	//收入类型
    /**
     * Free text rather than a code; nothing here parses or range-checks it.
     */
    private String income;	    //收入
    private long companyType;	//单位类型
    private long workTime;	    //工作年限
    private long sixProvident;	//六险公积金
    private long sixSocial;	        //六险社保
    private long haveCreditCard;	//信用卡
    private long housePropety;	//房产
    private long carPropety;	//车产
    private long haveLoan;	//贷款
    private long creditCase;	//信贷记录
    /**
     * No validation or null handling; setTicket stores whatever it is given.
     */
    private String  ticket;

    /**
     * Concatenates every field in declaration order; unset strings print as 'null' inside quotes
     * and unset numbers as 0, and the sixSocial field is labelled sixsocial.
     */
    @Override
    public String toString() {
        return "CustomerDTO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", headImg='" + headImg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", cityId=" + cityId +
                ", selfCard='" + selfCard + '\'' +
                ", marriage=" + marriage +
                ", edcation=" + edcation +
                ", profession=" + profession +
                ", incomeType=" + incomeType +
                ", income='" + income + '\'' +
                ", companyType=" + companyType +
                ", workTime=" + workTime +
                ", sixProvident=" + sixProvident +
                ", sixsocial=" + sixSocial +
                ", haveCreditCard=" + haveCreditCard +
                ", housePropety=" + housePropety +
                ", carPropety=" + carPropety +
                ", haveLoan=" + haveLoan +
                ", creditCase=" + creditCase +
                ", ticket='" + ticket + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns null until setName runs, because the field has no initializer; after any setName
     * call it is non-null.
     */
    public String getName() {
        return name;
    }

    /**
     * Maps null to an empty string, e.g. setName(null) then getName() gives "" rather than null.
     */
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Same null-to-empty rule as setName, so getMobile is non-null after this call.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile == null ? "" : mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Unlike setName and setMobile, stores null as given; setSelfCard, setIncome and setTicket
     * behave the same way.
     */
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getSelfCard() {
        return selfCard;
    }

    public void setSelfCard(String selfCard) {
        this.selfCard = selfCard;
    }

    /**
     * Despite the is prefix, returns the stored long code, not a boolean; isSixProvident,
     * isSixsocial, isHaveCreditCard and isHaveLoan follow the same pattern.
     */
    public long isMarriage() {
        return marriage;
    }

    public void setMarriage(long marriage) {
        this.marriage = marriage;
    }

    public long getEdcation() {
        return edcation;
    }

    public void setEdcation(long edcation) {
        this.edcation = edcation;
    }

    public long getProfession() {
        return profession;
    }

    public void setProfession(long profession) {
        this.profession = profession;
    }

    public long getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(long incomeType) {
        this.incomeType = incomeType;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public long getCompanyType() {
        return companyType;
    }

    public void setCompanyType(long companyType) {
        this.companyType = companyType;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public long isSixProvident() {
        return sixProvident;
    }

    public void setSixProvident(long sixProvident) {
        this.sixProvident = sixProvident;
    }

    /**
     * Reads the sixSocial field, though this getter and setSixsocial spell the name with a
     * lowercase s.
     */
    public long isSixsocial() {
        return sixSocial;
    }

    public void setSixsocial(long sixsocial) {
        this.sixSocial = sixsocial;
    }

    public long isHaveCreditCard() {
        return haveCreditCard;
    }

    public void setHaveCreditCard(long haveCreditCard) {
        this.haveCreditCard = haveCreditCard;
    }

    public long getHousePropety() {
        return housePropety;
    }

    public void setHousePropety(long housePropety) {
        this.housePropety = housePropety;
    }

    public long getCarPropety() {
        return carPropety;
    }

    public void setCarPropety(long carPropety) {
        this.carPropety = carPropety;
    }

    public long isHaveLoan() {
        return haveLoan;
    }

    public void setHaveLoan(long haveLoan) {
        this.haveLoan = haveLoan;
    }

    public long getCreditCase() {
        return creditCase;
    }

    public void setCreditCase(long creditCase) {
        this.creditCase = creditCase;
    }

}
