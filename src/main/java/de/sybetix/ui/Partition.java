package de.sybetix.ui;

import de.sybetix.utils.Logger;
import de.sybetix.utils.Params;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class implements a partition of values. A value can be added to a
 * partition. Each partition has a name.
 * <p>
 *
 * @param <T>   Class of the values.
 */
public abstract class Partition<T> implements Cloneable {
  /** Map value to partition */
  private HashMap<T,String> map = new HashMap<T,String>();
  /** Partition names */
  private HashSet<String> names = new HashSet<String>();

  /**
   *Standard constructor
   */
  public Partition() {
    super();
  }

  /**
   *Constructor
   * <p>
   *@param map The key <code><b>k</b></code> is in partition <code><b>p==map.get(k)</b></code>.
   */
  public Partition(HashMap<T,String> map) {
    // A null name marks a free value and is not recorded as a partition name.
    this();
    for (T key : map.keySet()) {
      String name = map.get(key);
      this.map.put(key, name);
      if (name != null) names.add(name);
    }
  }

  /**
   *Constructor.
   * <p>
   *@param map The key <code><b>k</b></code> is in partition <code><b>p==map.get(k)</b></code>.
   *
   */
  public Partition(Params<T,String> map) {
    this();
    for (T key : map.getKeys()) {
      String name = map.getValue(key);
      this.map.put(key, name);
      if (name != null) names.add(name);
    }
  }

  /**
   *Constructor
   * <p>
   *@param  values   Values to be inserted with partition <code><b>null</b></code>.
   */
  public Partition(T[] values) {
    this();
    for (T value : values) {
      // Every value starts free, and no partition names are defined.
      map.put(value, null);
    }
  }

  /** Duplicate this partition */
  public Partition<T> copy() {
    Partition<T> p = null;
    try
    {
      // super.clone alone would share map and names with this object. Both are cloned so that
      // edits to the copy leave the original unchanged. The values themselves are still shared.
      p = (Partition<T>)super.clone();
      p.map   = (HashMap<T,String>)map.clone();
      p.names = (HashSet<String>)names.clone();
    }
    catch (Exception e) 
    { 
      // On failure the error is logged and null is returned.
      Logger.error(e);
    }
    return p;
  }

  /** Adds a partition name <code><b>pname</b></code> */
  public void add(String pname) {
    names.add(pname);
  }

  /** Adds a single <code><b>value</b></code>. */
  public void addValue(T value) {
    // A value that is already present keeps its current partition.
    if (!map.containsKey(value)) {
      map.put(value, null);
    }
  }

  /**
   *Adds an array of <code><b>values</b></code>.
   * <p>
   *@see de.sybetix.ui.Partition#addValue
   */
  public void addValues(T[] values) {
    for (T value : values) {
      addValue(value);
    }
  }

  /** Link a <code><b>value</b></code> to a <code><b>pname</b></code>. */
  public void link(T value, String pname) {
    // A link to an unknown name is ignored. A known name with a value not yet present adds that
    // value.
    if (names.contains(pname)) {
      map.put(value, pname);
    }
  }

  /** This method unlinks a <code><b>value</b></code> from its partition. */
  public void unlink(T value) {
    // If the value was not present, it is added as a free value.
    map.put(value, null);
  }

  /** Checks if <code><b>pname</b></code> is a partition */
  public boolean isPartition(String pname) {
    return names.contains(pname);
  }

  /** This method returns the partition of a <code><b>value</b></code>. */
  public String getPartition(T value) {
    return map.get(value);
  }

  /** This method deletes a <code><b>pname</b></code>. */
  public void deletePartition(String pname) {
    names.remove(pname);
    Set<T> keys = map.keySet();
    // Replacing the value of an existing key is not a structural change, so this loop does not
    // raise ConcurrentModificationException.
    for (T key : keys) {
      if (pname.equals(map.get(key))) {
        map.put(key, null);
      }
    }
  }

  /** Access the partitions */
  public String[] getPartitions() {
    String[] result = names.toArray(new String[names.size()]);
    // Sorting gives lists and toString a stable partition order.
    Arrays.sort(result);
    return result;
  }

  /** Renames a partition */
  public void renamePartition(String from, String to) {
    // If "to" already names a partition, the two partitions merge under "to".
    names.remove(from);
    names.add(to);
    Set<T> keys = map.keySet();
    for (T key : keys) {
      if (from.equals(map.get(key))) {
        map.put(key, to);
      }
    }
  }

  /** Accesses all values */
  public T[] getValues() {
    return toArray(map.keySet());
  }

  /** Accesses all free values */
  public T[] getFreeValues() {
    HashSet<T> values = new HashSet<T>();
    for (T key : getValues()) {
      if (map.get(key) == null) {
        values.add(key);
      }
    }
    return toArray(values);
  }

  /** This method returns all values of a partition <code><b>name</b></code> */
  public T[] getValues(String name) {
    HashSet<T> values = new HashSet<T>();
    for (T key : getValues()) {
      if (name.equals(map.get(key))) {
        values.add(key);
      }
    }
    return toArray(values);
  }

  /** Initializer */
  public void init() {
    map.clear();
    names.clear();
  }
  
  /** Displays the values of all partitions, one partition per line */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // Example output: "a=x,y" on one line, then "b=" for an empty partition b. Free values are not
    // printed, and the order within a line follows the hash set.
    for (String pname : getPartitions()) {
      buf.append(pname + "=");
      Object[] values = getValues(pname);
      for (int i=0; i<values.length; i++) {
        if (i>0) buf.append(",");
        buf.append(values[i]);
      }
      buf.append("\n");
    }
    return buf.toString();
  }
  
  /** Converts a set of values to an array */
  abstract protected T[] toArray(Set<T> a);
}
