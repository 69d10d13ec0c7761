/*
 * Builds the applet's interface around a canvas that animates a ball between a floor and a ceiling
 * at two chosen temperatures, and routes control events to that canvas and to a background worker.
 * jbInit puts the canvas in the center and a control strip below it. In that strip two scrollbars
 * write whole-degree temperatures into read-only text fields, and four buttons share one listener.
 * Empieza reads both fields, resets the canvas with setNuevo and sends message 2 to the worker.
 * Pausa, Paso and the stopwatch button then send further worker messages or switch the canvas
 * stopwatch, with bPausa and bCrono recording what each toggle does next.
 */
package oscila8;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class OscilaApplet8 extends Applet {
  Panel bevelPanel1 = new Panel();
  Panel bevelPanel2 = new Panel();
  Panel bevelPanel3 = new Panel();
  Label label1 = new Label();
  TextField textSuelo = new TextField();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  Panel bevelPanel4 = new Panel();
  Label label2 = new Label();
  TextField textTecho = new TextField();
  FlowLayout flowLayout3 = new FlowLayout();
  Panel bevelPanel5 = new Panel();
  Panel bevelPanel6 = new Panel();
  Scrollbar sbSuelo = new Scrollbar();
  Panel bevelPanel7 = new Panel();
  Panel bevelPanel8 = new Panel();
  Scrollbar sbTecho = new Scrollbar();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  Panel bevelPanel9 = new Panel();
  Panel bevelPanel10 = new Panel();
  Label label3 = new Label();
  Button btnCrono = new Button();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  /**
   * Built in jbInit with a reference back to this applet; it receives the temperatures through
   * setNuevo and stopwatch commands from btnCrono_actionPerformed.
   */
  MiCanvas canvas;
  Hilo hilo;
  /**
   * True means the animation counts as running, so the next Pausa press sends 0; it starts true
   * although Pausa stays disabled until Empieza.
   */
  boolean bPausa = true;
  /**
   * Mirrors the canvas flag set by setCronoMarcha and setCronoPara and picks which of the two the
   * next press calls.
   */
  boolean bCrono = false;



  //Construir el applet
  public OscilaApplet8() {
  }
  //Inicialización
  public void init() {
    try {
      // Any exception, such as NumberFormatException when the WIDTH or HEIGHT parameter is absent
      // or not an integer, stops jbInit at that point and is only printed, leaving the applet
      // without its canvas and without a started worker.
      jbInit();
    } //try
    catch(Exception e) {
      e.printStackTrace();
    } //catch
  } //init
  //init del componente
  private void jbInit() throws Exception {

    // Leer los parametros del HTML
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));

    setSize(new Dimension(ancho, alto));
    canvas = new MiCanvas(this);  // inicializamos el canvas
    // The worker is created here but started only as the last step, after every component and
    // listener exists.
    hilo = new Hilo(this);  // Inicializamos el hilo

    bevelPanel1.setLayout(borderLayout6);
    bevelPanel2.setLayout(flowLayout2);
    this.setSize(new Dimension(555, 338));
    bevelPanel1.setBackground(Color.lightGray);
    bevelPanel3.setBackground(Color.gray);
    bevelPanel3.setLayout(flowLayout1);
    label1.setText("suelo (ºC)");
    // Both fields are read-only, so their text comes from the initial values or from the
    // scrollbars, which are whole numbers that Double.valueOf in btnEmpieza can parse.
    textSuelo.setEditable(false);
    textTecho.setEditable(false);
    textSuelo.setText("20");
    textSuelo.setColumns(4);
    flowLayout3.setAlignment(FlowLayout.RIGHT);
    flowLayout3.setVgap(1);
    bevelPanel5.setLayout(borderLayout4);
    bevelPanel6.setLayout(borderLayout3);
    sbSuelo.setValue(20);
    sbSuelo.setOrientation(Scrollbar.HORIZONTAL);
    // With the AWT default visible amount of 10, a maximum of 60 lets the value reach 50, matching
    // the 0 to 50 degree range of the canvas thermometers; sbTecho is set up the same way.
    sbSuelo.setMaximum(60);
    sbSuelo.addAdjustmentListener(new OscilaApplet8_sbSuelo_adjustmentAdapter(this));
    bevelPanel7.setLayout(borderLayout2);
    bevelPanel8.setLayout(borderLayout1);
    sbTecho.setValue(25);
    sbTecho.setOrientation(Scrollbar.HORIZONTAL);
    sbTecho.setMaximum(60);
    sbTecho.addAdjustmentListener(new OscilaApplet8_sbTecho_adjustmentAdapter(this));
    bevelPanel9.setLayout(borderLayout5);
    bevelPanel10.setLayout(flowLayout4);
    label3.setText("Cronómetro(s)");
    btnCrono.setLabel("En marcha");
    flowLayout4.setVgap(1);
    // One listener instance serves all four buttons and tells them apart by the event source.
    Accion accion = new Accion();
    btnEmpieza.addActionListener(accion);
    btnPausa.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnCrono.addActionListener(accion);
    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    flowLayout1.setVgap(1);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setVgap(1);
    bevelPanel4.setLayout(flowLayout3);
    label2.setText("techo (ºC)");
    textTecho.setText("25");
    textTecho.setColumns(4);
    this.setLayout(borderLayout7);
    this.add(bevelPanel1, BorderLayout.SOUTH);
    this.add(canvas, BorderLayout.CENTER);
    bevelPanel1.add(bevelPanel5, BorderLayout.WEST);
    bevelPanel5.add(bevelPanel2, BorderLayout.NORTH);
    bevelPanel2.add(label1, null);
    bevelPanel2.add(textSuelo, null);
    bevelPanel5.add(bevelPanel6, BorderLayout.CENTER);
    bevelPanel6.add(sbSuelo, BorderLayout.SOUTH);
    bevelPanel1.add(bevelPanel7, BorderLayout.CENTER);
    bevelPanel7.add(bevelPanel4, BorderLayout.NORTH);
    bevelPanel4.add(label2, null);
    bevelPanel4.add(textTecho, null);
    bevelPanel7.add(bevelPanel8, BorderLayout.CENTER);
    bevelPanel8.add(sbTecho, BorderLayout.SOUTH);
    bevelPanel1.add(bevelPanel9, BorderLayout.EAST);
    bevelPanel9.add(bevelPanel3, BorderLayout.CENTER);
    bevelPanel3.add(btnEmpieza, null);
    bevelPanel3.add(btnPausa, null);
    bevelPanel3.add(btnPaso, null);
    bevelPanel9.add(bevelPanel10, BorderLayout.NORTH);
    bevelPanel10.add(label3, null);
    bevelPanel10.add(btnCrono, null);
    // Pausa and Paso stay disabled until Empieza has given the canvas its temperatures through
    // setNuevo.
    btnPausa.setEnabled(false);
    btnPaso.setEnabled(false);
    hilo.start();  // Iniciamos el hilo
  }// init del componente

  //========================= Listener sbSuelo
  class OscilaApplet8_sbSuelo_adjustmentAdapter implements AdjustmentListener {
    private OscilaApplet8 adaptee;
    OscilaApplet8_sbSuelo_adjustmentAdapter(OscilaApplet8 adaptee) {
      this.adaptee = adaptee;
    }
    public void adjustmentValueChanged(AdjustmentEvent e) {
      // Copies the scrollbar value into the floor field only; the canvas is not redrawn until the
      // next Empieza press.
      adaptee.sbSuelo_adjustmentValueChanged(e);
    } // adjustmentValueChanged
  } //Adapter sbSuelo

  //====================== Listener sbTecho

  class OscilaApplet8_sbTecho_adjustmentAdapter implements AdjustmentListener {

    private OscilaApplet8 adaptee;
    OscilaApplet8_sbTecho_adjustmentAdapter(OscilaApplet8 adaptee) {
      this.adaptee = adaptee;
    }
    public void adjustmentValueChanged(AdjustmentEvent e) {
      adaptee.sbTecho_adjustmentValueChanged(e);
    } // adjustmentValueChanged
  } //Adapter sbTecho



  //===========================================================
  //Empieza el funcionamiento
  void btnEmpieza_actionPerformed(ActionEvent e){
    btnPausa.setEnabled(true);
    btnPaso.setEnabled(true);
    btnPausa.setLabel("  Pausa  ");
    bPausa = true;
    // The temperatures are read only here, so moving a scrollbar affects the simulation only from
    // the next Empieza press.
    double tempSuelo = Double.valueOf(textSuelo.getText()).doubleValue();
    double tempTecho = Double.valueOf(textTecho.getText()).doubleValue();
    // setNuevo restarts the ball height, the time and the trace before the worker receives message
    // 2, the same message a resume sends.
    canvas.setNuevo(tempSuelo,tempTecho);
    hilo.putMsg(2);
  } // fin empieza

  //===========================================================
  void btnPausa_actionPerformed(ActionEvent e){
    // True means running: the press sends 0 and offers Continua; otherwise it sends 2 again and
    // restores the Pausa label.
    if (bPausa) {
      hilo.putMsg(0);
      btnPausa.setLabel("Continua");
      bPausa = false;
    }// if
    else {
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2);
      bPausa = true;
    } // else
  } // fin pausa

  //===========================================================
  void btnPaso_actionPerformed(ActionEvent e){
    // After a single step the state is set to paused, so the next Pausa press resumes with message
    // 2 instead of sending 0.
    hilo.putMsg(1);
    btnPausa.setLabel("Continua");
    bPausa = false;
  } // fin paso

  //Informacion del componente
  public String getAppletInfo() {
    return "(C) Pedro Ejemplo. Centro de Ejemplo";
  } // getAppletInfo

  //==========================  sbSuelo_adjustmentValueChanged
  void sbSuelo_adjustmentValueChanged(AdjustmentEvent e){
    int valor = e.getValue();
    textSuelo.setText(String.valueOf(valor));
  } // sbSuelo_adjustmentValueChanged

  //==========================  sbTecho_adjustmentValueChanged
  void sbTecho_adjustmentValueChanged(AdjustmentEvent e){
    int valor = e.getValue();
    textTecho.setText(String.valueOf(valor));
  } // sbTecho_adjustmentValueChanged

  //===========================================================
  // Controla el cronometro
  void btnCrono_actionPerformed(ActionEvent e){
    if (!bCrono) {
      btnCrono.setLabel("  Parar  ");
      bCrono = true;
      // setCronoMarcha sets the canvas time to zero, so every start counts from 0, while stopping
      // leaves the last reading on screen.
      canvas.setCronoMarcha();
    }// if
    else {
      btnCrono.setLabel("En marcha");
      canvas.setCronoPara();
      bCrono = false;
    } // else
  } //btnCrono_actionPerformed

  // Clase interna para los botones
  class Accion implements ActionListener{
    public void actionPerformed(ActionEvent e){
      Button boton = (Button) e.getSource();
      // Any source other than the first three buttons is handled as the stopwatch button, since
      // only these four buttons register this listener.
      if (boton == btnEmpieza) btnEmpieza_actionPerformed(e);
      else if (boton == btnPausa) btnPausa_actionPerformed(e);
      else if (boton == btnPaso) btnPaso_actionPerformed(e);
      else btnCrono_actionPerformed(e);
    } //actionPerformed
  } // Accion

} //clase OscilaApplet8
