/*
 * Carries a shop's statistics as plain data: identity and logo, visit, favourite and like counts,
 * and three chart data sets for visitors, orders and money. It has only public fields and
 * accessors that read or assign them, and nothing links the counts to the charts.
 */
package enty.seller;

public class StatisticModel { 

	/**
	 * Visit counts are long while favourites and likes are int, so only the visit counters can
	 * hold values beyond the int range.
	 */
	public long shopid;
	// 店铺logo
	public String shoplogo;
	// 当前店铺名
	public String shopname;
	// 昨日访问量
	public long yesterdayvists;
	// 总访问量
	public long vists;
	// 总收藏量
	public int collectioncount;

	// 赞
	public int zan;
	// 流量图表数据
	public ChartsModel vistor;

	// 成单量图表数据
	public ChartsModel order;
	// RMB图表数据
	public ChartsModel money;
	public long getShopid() {
		return shopid;
	}
	public void setShopid(long shopid) {
		this.shopid = shopid;
	}
	public String getShoplogo() {
		return shoplogo;
	}
	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public long getYesterdayvists() {
		return yesterdayvists;
	}
	public void setYesterdayvists(long yesterdayvists) {
		this.yesterdayvists = yesterdayvists;
	}
	public long getVists() {
		return vists;
	}
	public void setVists(long vists) {
		this.vists = vists;
	}
	public int getCollectioncount() {
		return collectioncount;
	}
	public void setCollectioncount(int collectioncount) {
		this.collectioncount = collectioncount;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	/**
	 * The three chart getters return the stored ChartsModel reference itself, which stays null
	 * until it is set.
	 */
	public ChartsModel getVistor() {
		return vistor;
	}
	public void setVistor(ChartsModel vistor) {
		this.vistor = vistor;
	}
	public ChartsModel getOrder() {
		return order;
	}
	public void setOrder(ChartsModel order) {
		this.order = order;
	}
	public ChartsModel getMoney() {
		return money;
	}
	public void setMoney(ChartsModel money) {
		this.money = money;
	}

}
