package com.ixnelin.switchmobile.model;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1L, so forms serialized before a field change stay readable.
 */
public class PlusCode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String globalCode;
    public String compoundCode;

    /**
     * Default constructor
     */
    public PlusCode() {
    }


    /**
     * Returns the global code, plus the compound code when one is set.
     *
     * @return String of {@code PlusCode}
     */
    @Override
    public String toString() {
        // Example: globalCode "X", compoundCode "Y" gives "[PlusCode: X, compoundCode=Y]". A null
        // globalCode prints as "null".
        StringBuilder plusCode;
        plusCode = new StringBuilder("[PlusCode: ")
                .append(this.globalCode);
        if (this.compoundCode != null)
            plusCode.append(", ").append("compoundCode=").append(compoundCode);
        plusCode.append("]");
        return plusCode.toString();
    }
}
