/*
 * Holds one advert or auction record as plain data: public fields, each with a getter and setter
 * that only read or assign it. No method checks, converts or links values, so setting a field
 * directly or through its setter has the same effect, and the object holds no state beyond these
 * fields.
 */
package enty.seller.Advert;

public class AdvertEntity {
	/**
	 * The time fields (AddTime, EndTime, StartTime, Time1, Time2) are kept as strings exactly as
	 * assigned; nothing here parses them or checks their format or order.
	 */
	public String AddTime;
	public String AuctionName;
	/**
	 * BitePrice, NowPrice, QPrice and StepPrice are binary doubles, so an amount such as 0.1 is
	 * stored only approximately, while Despoit is a String with no numeric type.
	 */
	public double BitePrice;
	public String Despoit;
	public String EndTime;
	public int GID;
	public int Id;
	public String Image;
	/**
	 * IsAuctioning is an int rather than a boolean, and any int value is accepted.
	 */
	public int IsAuctioning;
	public double NowPrice;
	public int PID;
	public double QPrice;
	public int ShopId;
	public String ShopName;
	public String StartTime;
	/**
	 * Status and StatusName are set separately, so nothing here keeps the name in step with the
	 * code.
	 */
	public int Status;
	public String StatusName;
	public double StepPrice;
	public String Time1;
	public String Time2;
	public int Type1;
	public int Type2;
	public int TypeId;

	/**
	 * Each accessor below returns or assigns its field with no validation or null check.
	 */
	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}

	public String getAuctionName() {
		return AuctionName;
	}

	public void setAuctionName(String AuctionName) {
		this.AuctionName = AuctionName;
	}

	public double getBitePrice() {
		return BitePrice;
	}

	public void setBitePrice(double BitePrice) {
		this.BitePrice = BitePrice;
	}

	public String getDespoit() {
		return Despoit;
	}

	public void setDespoit(String Despoit) {
		this.Despoit = Despoit;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}

	public int getGID() {
		return GID;
	}

	public void setGID(int GID) {
		this.GID = GID;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public int getIsAuctioning() {
		return IsAuctioning;
	}

	public void setIsAuctioning(int IsAuctioning) {
		this.IsAuctioning = IsAuctioning;
	}

	public double getNowPrice() {
		return NowPrice;
	}

	public void setNowPrice(double NowPrice) {
		this.NowPrice = NowPrice;
	}

	public int getPID() {
		return PID;
	}

	public void setPID(int PID) {
		this.PID = PID;
	}

	public double getQPrice() {
		return QPrice;
	}

	public void setQPrice(double QPrice) {
		this.QPrice = QPrice;
	}

	public int getShopId() {
		return ShopId;
	}

	public void setShopId(int ShopId) {
		this.ShopId = ShopId;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String ShopName) {
		this.ShopName = ShopName;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String StatusName) {
		this.StatusName = StatusName;
	}

	public double getStepPrice() {
		return StepPrice;
	}

	public void setStepPrice(double StepPrice) {
		this.StepPrice = StepPrice;
	}

	public String getTime1() {
		return Time1;
	}

	public void setTime1(String Time1) {
		this.Time1 = Time1;
	}

	public String getTime2() {
		return Time2;
	}

	public void setTime2(String Time2) {
		this.Time2 = Time2;
	}

	public int getType1() {
		return Type1;
	}

	public void setType1(int Type1) {
		this.Type1 = Type1;
	}

	public int getType2() {
		return Type2;
	}

	public void setType2(int Type2) {
		this.Type2 = Type2;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int TypeId) {
		this.TypeId = TypeId;
	}
}
