/*
 * Shows the platform print dialog for the given Printable and prints only if the user confirms;
 * failures become SybetixException.
 */
package de.sybetix.utils;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public class Print
{
  public static void toPrinter( Printable comp ) throws SybetixException
  {
    try
    {
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable( comp );
      
      if (job.printDialog())
        job.print();
    }
    catch (Exception e)
    {
      throw SybetixException.convert( e );
    }
  }
}
