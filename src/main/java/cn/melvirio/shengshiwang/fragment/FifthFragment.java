/*
 * Adds nothing to Fragment5 and takes all its behavior unchanged.
 */
package cn.melvirio.shengshiwang.fragment;

public class FifthFragment extends Fragment5 {
}
