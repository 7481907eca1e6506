/*
 * Implemented by views that write themselves to a named file.
 */
package de.sybetix.appl.tint;

import de.sybetix.utils.SybetixException;

public interface Exportable {
    public void export(String filename) throws SybetixException;
}
