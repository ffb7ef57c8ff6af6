package cn.melvirio.shengshiwang.weight;

/** The same helpers as utils.AtyUtils, under the name some screens and views use. */
public class AtyUtils extends cn.melvirio.shengshiwang.utils.AtyUtils {
}
