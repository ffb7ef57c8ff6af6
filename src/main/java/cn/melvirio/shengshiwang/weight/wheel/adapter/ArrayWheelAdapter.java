/*
 * Adapts an array by passing Arrays.asList of it, a fixed-size list backed by the array, to
 * ArrayWheelAdapter2.
 */
package cn.melvirio.shengshiwang.weight.wheel.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * The array form of ArrayWheelAdapter2.
 */
public class ArrayWheelAdapter<T> extends ArrayWheelAdapter2<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, Arrays.asList(items));
	}
}
