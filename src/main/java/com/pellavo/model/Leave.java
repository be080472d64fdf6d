package com.pellavo.model;

/**
 * An order. cid "1" is a bath, "2" grooming; pet_cate_id is a list of category ids ("1,3");
 * user_address is "address|name|mobile"; time_point is the slot number as text; money is in fen;
 * status 0 unpaid, 1 to be served, 2 done, -2 cancelled; pay_status 1 paid; pay_type 0 none,
 * 2 on site, 3 pet card.
 */
public class Leave {
	private String oid;
	private String order_sn;
	private String cid;
	private String cateName;
	private String pet_cate_id;
	private String user_address;
	private String tech_id;
	private String techName;
	private String order_time;
	private String time_point;
	private String note;
	private String order_money;
	private String reduce_money;
	private String pay_money;
	private int status;
	private int pay_status;
	private int pay_type;
	private String create_time;
	private String user_card_id;

	public String getOid() {
		return oid;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getCid() {
		return cid;
	}

	public String getCateName() {
		return cateName;
	}

	public String getPet_cate_id() {
		return pet_cate_id;
	}

	public String getUser_address() {
		return user_address;
	}

	public String getTech_id() {
		return tech_id;
	}

	public String getTechName() {
		return techName;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getTime_point() {
		return time_point;
	}

	public String getNote() {
		return note;
	}

	public String getOrder_money() {
		return order_money;
	}

	public String getReduce_money() {
		return reduce_money;
	}

	public String getPay_money() {
		return pay_money;
	}

	public int getStatus() {
		return status;
	}

	public int getPay_status() {
		return pay_status;
	}

	public int getPay_type() {
		return pay_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUser_card_id() {
		return user_card_id;
	}
}
