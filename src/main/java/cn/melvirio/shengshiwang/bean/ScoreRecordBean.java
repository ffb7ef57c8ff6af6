/*
 * One account ledger row, extending Bean_Type; balance and amounts are Strings, so they must be
 * parsed before any arithmetic.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class ScoreRecordBean extends Bean_Type implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String u_id;//用户
	public String ac_blance;//账户余额
	public String ac_desc;//账户变动说明
	public String ac_in_amount;//账户流入额
	public String ac_out_amount;//账户变动额
	public String add_time;//交易时间
	public String op_time;//操作时间

}
