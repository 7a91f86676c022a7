/*
 * Flat record of one auction lot: ids, seller and buyer ids, prices, bid count, timing, deposit
 * settings, type and view counters. Every field is public and has a matching getter and setter
 * that only reads or assigns it. Times are kept as strings and prices as doubles, and the class
 * converts neither, so parsing, rounding and comparison are left to callers. Unset fields keep
 * Java defaults: null strings and zero numbers.
 */
package enty.Auction;

/**
 * Field names start with a capital letter and the accessor names follow them, for example
 * getPledge_Type and getClike; renaming a field also changes what any reflection-based mapper
 * sees, so names should be kept as they are.
 */
public class AuctionInfoEntity {
    /**
     * 添加时间
     */
    public String AddTime;

    /**
     * 拍品介绍
     */
    public String AuctionInfo;

    /**
     * 表示出价次数
     */
    public int BidCount;

    /**
     * 起拍人编号
     */
    public String BidNb;

    /**
     * 可一口价的话，这是一口价，不可以为-1
     */
    public double BitePrice;

    /**
     * 证书
     */
    public String Certificate;

    /**
     * 点击率
     */
    public int Clike;
    /**
     * 是否可以延迟
     */
    public int Deferred;
    /**
     * 当前拍品的状态
     */
    public int EndStatus;
    /**
     * 结束时间
     */
    public String EndTime;

    /**
     * 拍卖商品主键
     */
    public int Gid;

    /**
     * 保证
     */
    public String Guarantees;

    /**
     * 主键id
     */
    public int Id;

    /**
     * 当前价格
     */
    public double NowPrice;

    /**
     * 开启加钱时间的范围
     */
    public double OnSet;

    /**
     * 订单id
     */
    public long OrderId;

    /**
     * 保证金
     */
    public String Pledge;

    /**
     * 是否要交纳保证金
     */
    public int Pledge_Type;

    /**
     * 拍品名称
     */
    public String Pname;

    /**
     * 展示的起拍价
     */
    public double Price;

    /**
     * 产地
     */
    public String Producer;

    /**
     * 卖家id
     */
    public int ShopId;

    /**
     * 拍品开始时间
     */
    public String StartTime;

    /**
     * 拍品状态
     */
    public int Status;

    /**
     * 步伐
     */
    public double StepSize;

    /**
     * 步伐时间
     */
    public String StepTime;

    /**
     * 拍品类型
     */
    public int Type;
    /**
     * 拍品类型Id
     */
    public long TypeId;
    /**
     * 买家id
     */
    public int Uid;
    /**
     * 浏览量
     */
    public int Visit;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAuctionInfo() {
        return AuctionInfo;
    }

    public void setAuctionInfo(String auctionInfo) {
        AuctionInfo = auctionInfo;
    }

    public int getBidCount() {
        return BidCount;
    }

    public void setBidCount(int bidCount) {
        BidCount = bidCount;
    }

    public String getBidNb() {
        return BidNb;
    }

    public void setBidNb(String bidNb) {
        BidNb = bidNb;
    }

    /**
     * Returns the raw stored value; an instance that was never given one reads 0.0, not -1, so a
     * caller testing for -1 sees it only when the producer set it explicitly.
     */
    public double getBitePrice() {
        return BitePrice;
    }

    public void setBitePrice(double bitePrice) {
        BitePrice = bitePrice;
    }

    public String getCertificate() {
        return Certificate;
    }

    public void setCertificate(String certificate) {
        Certificate = certificate;
    }

    public int getClike() {
        return Clike;
    }

    public void setClike(int clike) {
        Clike = clike;
    }

    public int getDeferred() {
        return Deferred;
    }

    public void setDeferred(int deferred) {
        Deferred = deferred;
    }

    public int getEndStatus() {
        return EndStatus;
    }

    public void setEndStatus(int endStatus) {
        EndStatus = endStatus;
    }

    /**
     * EndTime, StartTime, AddTime and StepTime are plain strings with no format check here;
     * comparing them, for instance to decide whether bidding is still open, needs parsing by the
     * caller.
     */
    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getGid() {
        return Gid;
    }

    public void setGid(int gid) {
        Gid = gid;
    }

    public String getGuarantees() {
        return Guarantees;
    }

    public void setGuarantees(String guarantees) {
        Guarantees = guarantees;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * NowPrice, Price, StepSize and BitePrice are doubles, so sums such as current price plus one
     * step can carry binary rounding error, for example 0.1 + 0.2 gives 0.30000000000000004; round
     * before display or comparison.
     */
    public double getNowPrice() {
        return NowPrice;
    }

    public void setNowPrice(double nowPrice) {
        NowPrice = nowPrice;
    }

    public double getOnSet() {
        return OnSet;
    }

    public void setOnSet(double onSet) {
        OnSet = onSet;
    }

    /**
     * OrderId and TypeId are long while Id, Gid, ShopId and Uid are int, so copying a value from a
     * long field into an int field needs an explicit cast.
     */
    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    /**
     * Pledge holds the deposit as text, unlike the numeric prices; Pledge_Type is a separate int,
     * and this class does not tie the two together.
     */
    public String getPledge() {
        return Pledge;
    }

    public void setPledge(String pledge) {
        Pledge = pledge;
    }

    public int getPledge_Type() {
        return Pledge_Type;
    }

    public void setPledge_Type(int pledge_Type) {
        Pledge_Type = pledge_Type;
    }

    public String getPname() {
        return Pname;
    }

    public void setPname(String pname) {
        Pname = pname;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getProducer() {
        return Producer;
    }

    public void setProducer(String producer) {
        Producer = producer;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * Status and EndStatus are independent int codes; this class defines no values for them and
     * nothing keeps them consistent.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getStepSize() {
        return StepSize;
    }

    public void setStepSize(double stepSize) {
        StepSize = stepSize;
    }

    public String getStepTime() {
        return StepTime;
    }

    public void setStepTime(String stepTime) {
        StepTime = stepTime;
    }

    public int getType() {
        return Type;
    }

    /**
     * Type and TypeId are separate fields of different widths; setting one leaves the other
     * unchanged.
     */
    public void setType(int type) {
        Type = type;
    }

    public long getTypeId() {
        return TypeId;
    }

    public void setTypeId(long typeId) {
        TypeId = typeId;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public int getVisit() {
        return Visit;
    }

    public void setVisit(int visit) {
        Visit = visit;
    }
}
