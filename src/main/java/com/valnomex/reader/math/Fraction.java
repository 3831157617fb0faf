package com.valnomex.reader.math;

/**
 * An exact fraction of two ints, for animation steps such as "3 of 10 done".
 */
public class Fraction {

	private final int numerator;
	private final int denominator;

	public Fraction(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public Fraction minus(Fraction other) {
		return new Fraction(numerator * other.denominator - other.numerator * denominator,
				denominator * other.denominator);
	}

	public double asDouble() {
		return (double) numerator / denominator;
	}
}
