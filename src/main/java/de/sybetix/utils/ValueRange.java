package de.sybetix.utils;

/**
 * Represents a range between two double values.
 */
public class ValueRange {
  //---- instance variables ----------------------------------------------

  /** The min and max values. */
  private double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;

  //---- constructor -----------------------------------------------------

  /**
   * Empty constructor.
   */
  public ValueRange() {
  }

  /**
   * Constructor with values.
   * @param min The minimum value.
   * @param max The maxmum value.
   */
  public ValueRange(double min, double max) {
    set(min, max);
  }

  /**
   * Creates an object and initializes it with the values from an
   * integer value range.
   * @param range The range to initialize values from.
   */
  public ValueRange(IntValueRange range) {
    set(range.getMinVal(), range.getMaxVal());
  }

  //---- public functions ------------------------------------------------

  /**
   * Adds the given value to this range.
   * @param value The value to add.
   */
  public void add(double value) {
    // Starting from min = MAX_VALUE and max = -MAX_VALUE, the first added value sets both bounds.
    min = Math.min(min, value);
    max = Math.max(max, value);
  }

  /**
   * Adds the given range to this range.
   * @param range The range to add.
   */
  public void add(ValueRange range) {
    // Ranges that are not valid, including the empty state and single points, are ignored.
    if (range.isValid()) {
      min = Math.min(min, range.min);
      max = Math.max(max, range.max);
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof ValueRange)) {
      return false;
    }
    ValueRange r = (ValueRange) o;
    return (min == r.min && max == r.max);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    return Double.hashCode(min) * 31 + Double.hashCode(max);
  }

  /**
   * Returns the minimum value.
   * @return The value.
   */
  public double getMinVal() {
    return min;
  }

  /**
   * Returns the maximum value.
   * @return The value.
   */
  public double getMaxVal() {
    return max;
  }

  /**
   * Returns a number of intermediary and rounded values inside this
   * value range  (by using the given
   * desired count as a hint).
   * @param desired The number of desired intermediary values.
   * @return The value array.
   */
  public double[] getIntermediaryValues(int desired) {
    if (!isValid()) {
      return new double[0];
    }
    double diff = max - min;
    double step = 1.0;
    // For diff 250, step grows 1 → 10 → 100, since 250/100 = 2 has one digit. For diff 0.03, step
    // grows 1 → 10 → 100 and then becomes 0.01.
    if (diff > 1) {
      // count digits in front of the point
      while ((int) (diff/step) > 9) {
        // ... prepare next divisor
        step *= 10;
      }
    } else {
      // count digits after the point
      while ((int) (diff * step) < 1) {
        // ... prepare next divisor
        step *= 10;
      }
      step = 1.0 / step;
    }
    // decrease by looking at first digit 
    while (diff/step < desired) {
      if (diff * 2.0/step >= desired) {
        step = step / 2.0;
      } else if (diff * 4.0/step >= desired) {
        step = step / 4.0;
      } else if (diff * 5.0/step >= desired) {
        step = step / 5.0;
      } else {
        step = step / 10.0;
      }
    }

    // compute intermediaries
    double start = (long) (min / step + (min <= 0 ? 0.0 : 1.0)) * step;
    // Keeps the values strictly inside. min 0, max 250, step 50 gives 50, 100, 150, 200, and max
    // itself is excluded by the strict test below.
    if (start == min) {
      start += step;
    }
    int count = 0;
    while (start + step * count < max) {
      count++;
    }
    double[] res = new double[count];
    for (int i=0;i<count;i++) {
      // avoid rounding problems!!
      res[i] = Math.round(start * 1e9) / 1e9;
      start += step;
    }
    return res;
  }

  /**
   * Returns the difference between maximum and minimum. 
   * @return The difference.
   */
  public double getRange() {
    return max - min;
  }

  /**
   * Reinitializes the value range.
   */
  public void init() {
    // In this empty state min is above max, so isValid is false and the next add sets both bounds.
    min = Double.MAX_VALUE;
    max = -Double.MAX_VALUE;
  }

  /**
   * Returns <code>true</code> if a part of the given range is also
   * inside this range.
   * @param range The range to test.
   * @return <code>true</code> if some of the values are inside both ranges.
   */
  public boolean intersects(ValueRange range) {
    // Two ranges overlap exactly when one holds the other's lower bound. Bounds are inclusive, so
    // ranges that only touch still intersect.
    return (isInside(range.min) || range.isInside(min));
  }

  /**
   * Returns <code>true</code> if the value is inside this range.
   * @param value The value to check.
   * @return <code>true</code> if it is in range.
   */
  public boolean isInside(double value) {
    return (min <= value && value <= max);
  }

  /**
   * Returns <code>true</code> if this range is valid. Valid means
   * not NaN and ascending from min to max.
   * @return <code>true</code> if it is valid.
   */
  public boolean isValid() {
    // max > min rejects the empty state and single-point ranges.
    return (min != Double.NaN && max != Double.NaN && max > min);
  }

  /**
   * Sets the min and max values.
   * @param min The min value.
   * @param max The max value.
   */
  public void set(double min, double max) {
    // No check or swap, so min > max leaves the range invalid.
    this.min = min;
    this.max = max;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return "[" + min + ", " + max + "]";
  }


}
