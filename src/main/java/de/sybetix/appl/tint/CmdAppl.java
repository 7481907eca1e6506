/*
 * Runs the tool from the command line. It reads a config file when -conf is given, lets -in, -out,
 * -type, -size and -check override the config's values, and loads the input. It then passes the
 * values to TinT.run and writes a graph or the values themselves to the output. Any failure inside
 * run is logged, not thrown.
 */
package de.sybetix.appl.tint;

import de.sybetix.appl.ApplCore;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;

import java.awt.Dimension;

public class CmdAppl extends ApplCore {
    public static final String APPL_ID = "tintcmd";

    protected CmdAppl(String[] args) throws SybetixException {
        super(APPL_ID, args, false);
    }

    public static void main(String[] args) throws SybetixException {
        try {
            new CmdAppl(args).run();
        } catch (Exception e) {
            Logger.error(SybetixException.convert(e).getMessage());
        }
    }

    public void run() throws SybetixException {
        try {
            // At least one command-line key is needed.
            SybetixException.fire(cmdparams.getKeys().length > 0, "No parameters specified");
            String filename = ApplParam.get("-conf", cmdparams, (String)null);
            TinTCmdConfig config = filename != null ? new TinTCmdConfig(new Source(filename)) : new TinTCmdConfig();
            TranSelection selection = config.selection;
            String input = ApplParam.get("-in", cmdparams, config.params.input);
            String output = ApplParam.get("-out", cmdparams, config.params.output);
            String type = ApplParam.get("-type", cmdparams, config.params.type);
            Dimension size = ApplParam.get("-size",  cmdparams, config.params.size);
            RmCheck check = RmCheck.get(ApplParam.get("-check", cmdparams, config.params.check));

            StringBuffer errmsg = new StringBuffer();
            errmsg.append(input == null ? "in, " : "");
            errmsg.append(output == null ? "out, " : "");
            // The type must be exactly b, c, d or m. A null type becomes "-null-", which is not
            // found and is reported, so the equals calls below never see null.
            errmsg.append("-b-c-d-m-".indexOf("-" + type + "-") < 0 ? "type, " : "");
            errmsg.append(size == null ? "size, " : "");
            errmsg.append(check == null ? "check, " : "");
            if(errmsg.length() > 0) {
                // All invalid items are collected before failing. With no input and type x the
                // message is "Invalid in, type", with the trailing ", " cut off.
                throw new SybetixException("Invalid " + errmsg.substring(0, errmsg.length() - 2));
            }
            RmLoader loader = new RmLoader(new Source(input));
            // When the config selects no transitions, every one known to the loader is selected.
            if(selection.getNames().length == 0) {
                selection.init(loader.pmap.getTrans());
            }
            TinTValues values = loader.getValues(check, selection);
            TinT.run(values, 20, 0.1, false);
            // b, d and c export a bar, distribution or cumulative graph at the given size; m saves
            // the values.
            if(type.equals("b")) {
                BarGraph graph = new BarGraph(values, config);
                graph.setSize(size);
                graph.export(output);
            } else if(type.equals("d")) {
                DistrGraph graph = new DistrGraph(values, config);
                graph.setSize(size);
                graph.export(output);
            } else if(type.equals("c")) {
                CumGraph graph = new CumGraph(values, config);
                graph.setSize(size);
                graph.export(output);
            } else if(type.equals("m")) {
                values.save(output);
            }
            stop();
        } catch (Exception e) {
            Logger.error(e);
            Logger.error("See www.example-lab.example/tools/tint/tintcmd.hbi");
        }
    }
}
