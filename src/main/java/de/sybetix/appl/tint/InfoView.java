/*
 * Shows TinTValues in a two-column sheet: alfa, sigma alfa and f to four decimals, then one row
 * per excluded entry with name[family] and its type.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.TextSheet;
import de.sybetix.utils.SybetixException;

import java.awt.Color;

public class InfoView extends TextSheet {
    public InfoView(TinTValues values) throws SybetixException {
        // Three info rows plus one per excluded entry; with two excluded entries there are 5 rows,
        // and the Excluded header is at row 3.
        super(values.excludedTrans.size() + 3, 0, 2, 0);
        setColumnWidth(0, 200);
        setColumnWidth(1, 100);
        int row = 0;
        setVHeader("Info", row);
        setValue("Alfa", row, 0); setValue(String.format("%.4f", values.alfa), row++, 1);
        setValue("Sigma alfa", row, 0); setValue(String.format("%.4f", values.sgmalfa), row++, 1);
        setValue("f", row, 0); setValue(String.format("%.4f", values.f), row++, 1);
        if(values.excludedTrans.size()>0) {
            setVHeader("Excluded", row);
            for(ExcludedTran t : values.excludedTrans) {
                setValue(String.format("%s[%s]", t.name, t.family), row, 0);
                setValue(t.getTypeAsString(), row++, 1);
            }
        }
        setHeaderColor(new Color(208, 240, 208));
        setValueColorEven(new Color(240, 240, 208));
        setValueColorOdd(new Color(240, 240, 192));
    }
}
