/*
 * Abstract dialog around ParamsFields that reads the selected check, loop count and epsilon. isOk
 * accepts input only when both epsilon and loops are positive.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.InputDialog;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;

public abstract class ParamsDialog extends InputDialog<ParamsFields> {
    public ParamsDialog(TinTConfig config) {
        super("Parameters", new ParamsFields(config), 350, 280);
    }

    public void init(TinTConfig config) {
        getInputComponent().init(config);
    }

    public RmCheck getSelectedCheck() {
        return getInputComponent().g_checkSelection.selected;
    }

    public int getLoops() {
        return getInputComponent().g_calc.g_loops.getValue();
    }

    public double getEps() {
        return getInputComponent().g_calc.g_eps.getValue();
    }

    public boolean isOk() {
        try {
            SybetixException.fire(getEps() > 0,    "Epsilon > 0");
            SybetixException.fire(getLoops() > 0,    "Loops > 0");
            return true;
        } catch (Exception e) {
            // On a failed check the message goes to Logger.info, and its value for false becomes
            // the result.
            return Logger.info(false, e.getMessage());
        }
    }
}
