/*
 * Records an excluded entry's name, family and a type code taken from its row and column sums.
 */
package de.sybetix.appl.tint;

class ExcludedTran {
    protected String name;
    protected String family;
    protected int type = 0;

    public static final int NEW = 1;
    public static final int OLD = 2;
    public static final int ZERO = 3;
    public static final String[] AS_STRING = {"?", "NEW", "OLD", "ZERO"};

    public ExcludedTran(String name, String family, int rowsum, int colsum) {
        this.name = name;
        this.family = family;
        // Zero row sum gives NEW (1), zero column sum OLD (2), both ZERO (3), neither 0, shown as
        // "?".
        this.type = (rowsum == 0 ? NEW : 0) + (colsum == 0 ? OLD : 0);
    }

    public String getTypeAsString() {
        return AS_STRING[type];
    }
}
