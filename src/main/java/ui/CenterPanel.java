/*
 * Shows help pages in a read-only HTML pane and keeps back/forward history as a list of URL
 * strings, switching the header's back and forward buttons and the footer's ask button through the
 * main window. Activated links go through hyperlinkUpdate: frame links go to the document, http
 * links to the external browser, and the rest to showPage, which records them. Back and forward
 * never store a position; each looks up the pane's current URL in the list. A load error replaces
 * the page with red text and clears the history. Styles come from getStyleSheet using fontSize,
 * and setFontSize rebuilds the editor kit and reloads the page.
 */
package ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

import printer.Printer;

public class CenterPanel extends JPanel implements HyperlinkListener {

  private JEditorPane htmlPane;
  private VistaHelp main;
  /**
   * Visited URLs in visit order; the current position comes from indexOf, so with a repeated URL
   * the first match counts.
   */
  private ArrayList<String> pageList = new ArrayList<String>();
  /**
   * Base size in pixels for body and h3 text; h1 uses this plus 5.
   */
  private int fontSize = 9;
  
  public CenterPanel(VistaHelp main){
    this.main = main;
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    htmlPane = new JEditorPane();
    htmlPane.setEditable(false);
    htmlPane.setContentType("text/html");
    htmlPane.addHyperlinkListener(this);
    HTMLEditorKit kit = new HTMLEditorKit();
    StyleSheet ss = getStyleSheet();
    kit.setStyleSheet(ss);
    htmlPane.setEditorKit(kit);
    // Runs before the footer can exist, which is why setAskButtonEnabled checks for null; main
    // must already supply the help path and header panel here.
    showIndexPage();
    JScrollPane scroll = new JScrollPane(htmlPane);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scroll.setPreferredSize(new Dimension(250, 145));
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    add(scroll, gbc);
  }


  public void hyperlinkUpdate(HyperlinkEvent event) {
    HyperlinkEvent.EventType eventType = event.getEventType(); 
    // Only clicks are handled; entering and leaving a link do nothing.
    if (eventType == HyperlinkEvent.EventType.ACTIVATED) { 
      if (event instanceof HTMLFrameHyperlinkEvent) { 
        HTMLFrameHyperlinkEvent linkEvent = (HTMLFrameHyperlinkEvent)event; 
        HTMLDocument document = (HTMLDocument)htmlPane.getDocument(); 
        document.processHTMLFrameHyperlinkEvent(linkEvent); 
      } else { 
        URL url = event.getURL();
        // Only the "http" scheme, in any case, goes to the browser; an https or file link is
        // loaded in this pane.
        if (url.getProtocol().toLowerCase().equals("http")){
          // web links are opened in the external browser
          BrowserControl.displayURL(url.toString());
        } else {
          showPage(url, true);
        }
        
      }
    }
  }

  public void actionBack(){
    URL currentUrl = htmlPane.getPage();
    // Example: list [a,b,c] at c gives index 2, so b is shown and forward enabled; back stays on,
    // as only a step from index 1 to 0 disables it. An index of -1 or 0 just disables back.
    int pageIndex = pageList.indexOf(currentUrl.toString());
    if (pageIndex >= 1) {
      try {
        showPage(new URL(pageList.get(pageIndex - 1)), false);
      } catch (Exception e) {
        e.printStackTrace();
      }
      main.getHeaderPanel().setForwardButtonEnabled(true);
      if (pageIndex == 1){
        main.getHeaderPanel().setBackwardButtonEnabled(false);
      }
    } else {
      main.getHeaderPanel().setBackwardButtonEnabled(false);
    }
  }

  public void actionForward() {
    URL currentUrl = htmlPane.getPage();
    int pageIndex = pageList.indexOf(currentUrl.toString());
    // Example: list [a,b,c] at a (index 0): 2 > 0, b is shown, and since 1 ≠ 2 forward stays on;
    // from b, index 1 + 1 equals 2 and forward turns off.
    if (pageList.size() - 1 > pageIndex){
      try {
        showPage(new URL(pageList.get(pageIndex + 1)), false);
      } catch (Exception e) {
        e.printStackTrace();
      }
      main.getHeaderPanel().setBackwardButtonEnabled(true);
      if (pageIndex + 1 == pageList.size() - 1){
        main.getHeaderPanel().setForwardButtonEnabled(false);
      }
    } else {
      main.getHeaderPanel().setForwardButtonEnabled(false);
    }
  }

  /**
   * addToList is false for back/forward moves, so stepping through history leaves the list
   * unchanged.
   */
  public void showPage(URL pageUrl, boolean addToList){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      // Read before loading, as the old page marks where forward history is cut.
      URL currentUrl = htmlPane.getPage();
      // A synchronous start: setPage opens the page, or throws its load error, before it returns.
      ((AbstractDocument)htmlPane.getDocument()).setAsynchronousLoadPriority(-1);
      htmlPane.setPage(pageUrl);
      URL newUrl = htmlPane.getPage();
      if (addToList){
        int listSize = pageList.size();
        if (listSize > 0){
          // drop the forward history behind the current page
          int pageIndex = pageList.indexOf(currentUrl.toString());
          if (pageIndex < listSize - 1){
            for (int i = listSize - 1; i > pageIndex; i--){
              pageList.remove(i);
            }
          }  
        }
        pageList.add(newUrl.toString());
        if (pageList.size() > 1){
          main.getHeaderPanel().setBackwardButtonEnabled(true);
        }
        // The new page is always last, so there is nothing to go forward to.
        main.getHeaderPanel().setForwardButtonEnabled(false);
      }
    } catch (Exception e){
      showErrorText("Error showing page.\n\nError description:\n" + e.getMessage());
    } finally {
      // Runs on success and failure alike, so the wait cursor never stays.
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  private void showErrorText(String text){
    String error = "<HTML><font color='red'><i>" + text + "</i></font></HTML>";
    htmlPane.setText(error);
    // The error text has no page, so a later setPage of the old page loads it again.
    htmlPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
    // After an error the next recorded page starts a fresh history.
    pageList.clear();
    main.getHeaderPanel().setForwardButtonEnabled(false);
    main.getHeaderPanel().setBackwardButtonEnabled(false);
  }
  
  /**
   * Builds a new sheet on each call from the current fontSize; at 9 the body is 9px and h1 14px.
   */
  private StyleSheet getStyleSheet(){
    StyleSheet myStyle = new StyleSheet();
    myStyle.addRule("body{ margin: 6 6 6 6; color: #353535; font-family: sans-serif; font-size: " + fontSize + "px;}");
    myStyle.addRule("p{ margin-bottom: 6px;}");
    myStyle.addRule("h1{ font-family: 'Calibri', Times, serif; font-weight: bold; font-size: " + (fontSize + 5) + "px; color: #3e7e6f; " + " margin-top:0px;  margin-bottom:8px;}");
    myStyle.addRule("h3{ font-family: 'Calibri', Times, serif; font-weight: bold; font-size: " + fontSize + "px; color: #3e7e6f;}");
    myStyle.addRule("ul {list-style-type: disc; color: #353535; text-indent: 0px; padding: 10px; margin: 0px; margin-top: 0px; padding-top: 0px; list-style-position:inside;}");
    myStyle.addRule("a {text-decoration: none;color: #0033cc;}");
    
    myStyle.addRule("a:visited{text-decoration: none;color: #bc00ab;}");
    myStyle.addRule("a:hover{text-decoration: underline;color: #0033cc;}");
    myStyle.addRule("a:active{text-decoration: none;color: #0033cc;}");
    return myStyle;
  }

  public void showIndexPage() {
    setAskButtonEnabled(true);
    File helpFile = new File(main.getHelpPath());
    URL url = null;
    try {
      url = helpFile.toURI().toURL();
      // Cleared first so the index page becomes the only entry, which is why both buttons are
      // disabled afterwards.
      pageList.clear();
      showPage(url, true);
      main.getHeaderPanel().setBackwardButtonEnabled(false);
      main.getHeaderPanel().setForwardButtonEnabled(false);
    } catch (MalformedURLException e) {
      showErrorText("Error showing page.\n\nError description:\n" + e.getMessage());
    }  
  }

  public void searchCurrentPage(String s){
    String text = htmlPane.getText();
    // Exact, case-sensitive replacement in the text between the tags of the HTML source, outside
    // entities; setText then parses it again.
    text = text.replaceAll("(?<!&[#\\w]{0,8})" + Pattern.quote(s) + "(?=[^<>]*<)", Matcher.quoteReplacement("<FONT COLOR=RED>" + s + "</FONT>"));
    htmlPane.setText(text);
    
  }

  public void resetSearch(){
    // getText returns the pane's current HTML as serialized, including any marks from an earlier
    // search.
    String text = htmlPane.getText();
    // Removes each mark with its own closing tag; the page's other font tags stay.
    text = text.replaceAll("<font color=\"RED\">([^<]*)</font>", "$1");
    htmlPane.setText(text);
  }
  
  public void printPage(){
    // A separate pane with the same styles reloads the current page from its URL, so the printout
    // does not show search marks in the visible pane.
    JEditorPane printPane = new JEditorPane();
    printPane.setEditable(false);
    printPane.setContentType("text/html");
    HTMLEditorKit kit = new HTMLEditorKit();
    StyleSheet ss = getStyleSheet();
    kit.setStyleSheet(ss);
    printPane.setEditorKit(kit);
    try {
      // Loads before setPage returns, so the page is complete when it is printed.
      ((AbstractDocument)printPane.getDocument()).setAsynchronousLoadPriority(-1);
      printPane.setPage(htmlPane.getPage());
      new Printer(printPane);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void askSomeone() {
    File index = new File(main.getHelpPath());
    String ask = "ask.html";
    // ask.html is looked up in the same directory as the help index file.
    String path = index.getParent();
    String askFilePath = path + System.getProperty("file.separator") + ask;
    File askFile = new File(askFilePath);
    if (askFile.exists()){
      try {
        showPage(askFile.toURI().toURL(), true);
        // Opening the ask page disables its own button; showIndexPage and showTableOfContents
        // enable it again.
        setAskButtonEnabled(false);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    } else {
      showErrorText("File ask.html not found");
    }
  }

  public void showTableOfContents() {
    setAskButtonEnabled(true);
    File index = new File(main.getHelpPath());
    String toc = "toc.html";
    String path = index.getParent();
    String tocFilePath = path + System.getProperty("file.separator") + toc;
    File tocFile = new File(tocFilePath);
    if (tocFile.exists()){
      try {
        showPage(tocFile.toURI().toURL(), true);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    } else {
      showErrorText("File toc.html not found");
    }    
  }

  public int getFontSize() {
    return fontSize;
  }

  /**
   * setEditorKit installs a new empty document, so the page is loaded again from the URL read just
   * before; search marks are lost, the history stays, and unlike showPage this leaves the load
   * priority as is.
   */
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
    URL url = htmlPane.getPage();
    HTMLEditorKit kit = new HTMLEditorKit();
    StyleSheet ss = getStyleSheet();
    kit.setStyleSheet(ss);
    htmlPane.setEditorKit(kit);
    try {
      htmlPane.setPage(url);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * The footer, or its button, may not exist yet, e.g. while the constructor loads the index page.
   */
  private void setAskButtonEnabled(boolean b){
    FooterPanel panel = main.getFooterPanel();
    if (panel != null){
      HeaderButton askButton = panel.getAskButton();
      if (askButton != null){
        askButton.setEnabled(b);
      }
    }
  }
}
