/*
 * Carries an ID, a product id and an image URL, which toString prints together for logging.
 */
package cn.melvirio.shengshiwang.bean;

public class Good_allnew_bean1 {

	public String ID;
	public String ProductId;
	public String ImageUrl;
	@Override
	public String toString() {
		return "Good_allnew_bean1 [ID=" + ID + ", ProductId=" + ProductId + ", ImageUrl=" + ImageUrl + "]";
	}


}
