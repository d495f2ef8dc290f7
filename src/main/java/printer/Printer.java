/*
 * Constructing it runs a whole print job at once: it opens the platform print dialog, returns if
 * the user cancels, and otherwise prints the pane as one page through PagePrinter, printing any
 * failure's stack trace.
 */
package printer;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;

public class Printer {
  public Printer(JEditorPane htmlPane){
    PrinterJob pjob = PrinterJob.getPrinterJob();
    if (pjob.printDialog() == false)
        return;
    pjob.setPrintable(new PagePrinter(htmlPane));
    try {
        pjob.print();
    } catch (PrinterException e) {
        e.printStackTrace();
    }
  }
}
