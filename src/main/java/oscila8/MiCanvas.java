package oscila8;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

/**
 * Draws a balloon floating in a room warmer at the ceiling than at the floor, with its weight and
 * buoyancy vectors and a height-versus-time trace. Drawing uses scales from origenEscalas, so
 * paint must run it first.
 */
public class MiCanvas extends Canvas {

  OscilaApplet8 parent;
  // Variables para escalas
  int cAncho, cAlto;   // Caracter ancho y alto
  int wAncho, wAlto;   // Ancho y alto de la ventana
  int orgX, orgY;      // Coordenadas del origen
  double escala;       // escala en pixel/metro
  double escTermo;     // escala del termómetro (pixel/centigrado)
  final double alturaHabitacion = 2.5;  // medida en metros
  final double radioBalon = 0.15;  // medida en metros
  double yBola = 1.75;
  double tempTecho = 25.;
  double tempSuelo =20.;
  double t = 0.;
  double dt = .05;
  double w0;
  double tiempo;
  boolean bCrono = false;
  boolean bMover = false;
  Polygon poli = new Polygon();
  Image imag;
  Graphics gBuffer;
  Dimension dim;

  public MiCanvas(OscilaApplet8 applet) {
    parent = applet; // Referencia a OscilaApplet8
    setBackground(Color.white);
  }// Constructor

  /**
   * Recomputes all scales from the current size and font. One character height is kept free at the
   * top and at the bottom.
   */
  void origenEscalas(Graphics g){
    wAncho = getSize().width;
    wAlto = getSize().height;
    cAlto = g.getFontMetrics().getHeight();  // Caracter alto
    cAncho = g.getFontMetrics().stringWidth("0");  // Caracter ancho
    orgY = wAlto - cAlto ;
    // The room height (2.5 m) fills the space between the two strips. With wAlto=300 and cAlto=15
    // this gives 270/2.5 = 108 px/m.
    escala = (wAlto - 2*cAlto)/alturaHabitacion;  // pixel/metro
    // 50 degrees span ten character heights. With cAlto=15 this gives 3 px per degree.
    escTermo = 10*cAlto/50. ;  // pixel/grado centigrado
    // Leaves six character widths for the height ruler, plus the balloon radius, so the balloon
    // never covers the ruler.
    orgX = 6*cAncho + (int)(escala * radioBalon);

  }//origen escalas

  void setNuevo(double tempSuelo, double tempTecho){
    this.tempSuelo = tempSuelo;
    this.tempTecho = tempTecho;

    // With equal temperatures the gradient is 0, so w0 = 0 and the balloon stays at 1.75 m.
    double gradiente = Math.abs(tempTecho - tempSuelo)/alturaHabitacion;
    double temp_0 = (tempTecho + tempSuelo)/2;

    // Example: with a floor at 20 and a ceiling at 25, the gradient is 2 per metre and the mean is
    // 22.5. That gives w0 = sqrt(2*9.8/22.5) ≈ 0.93 rad/s, a period of about 6.7 s.
    w0 = (gradiente == 0.) ? 0. : Math.sqrt(gradiente*9.8/temp_0);
    t = 0.;
    // Empties the trace so a new run does not continue the old curve.
    poli.npoints = 0;
    yBola = 1.75;
    bMover = true;
    repaint();
  }//nuevo

  void setCronoMarcha(){
    tiempo = 0.;
    bCrono = true;
  }// crono marcha

  void setCronoPara(){
    bCrono = false;
  }//crono para

  void mover(){
    if (bCrono) tiempo += dt;
    // sin(x + pi/2) = cos x, so height runs from 0.75 m to 1.75 m and starts at the top at t = 0.
    // t is advanced afterwards, so the first frame uses t = 0.
    yBola = 1.25 + 0.5*Math.sin(w0*t + Math.PI/2.);
    t += dt;
    repaint();
  }// mover

  void dibujaSistema(Graphics g){
    int radio = (int)(escala*radioBalon);
    int x1 = orgX + radio + 2*cAlto;

    g.setColor(Color.gray);
    g.fillRect(0,0,10*cAncho,cAlto);  // Recinto techo
    g.fillRect(0,wAlto-cAlto,10*cAncho,cAlto);  // Recinto suelo

    // Termometros
    termometro(g,x1,cAlto,tempTecho);
    termometro(g,x1,wAlto-cAlto - cAncho, tempSuelo);
    termometro(g,x1,wAlto/2, (tempSuelo + tempTecho)/2);

    // Dibuja regla de las alturas

    g.setColor(Color.black);
    int y1=0;
    g.drawLine(5*cAncho,cAlto,5*cAncho,wAlto-cAlto);  // Recta vertical
    String texto;
    // i counts tenths of a metre: labels at 0, 0.5, ... 2.5 m. The break stops minor ticks from
    // being drawn above 2.5 m.
    for (int i=0;i<=25;i+=5) {
      y1 = orgY - (int) (escala*i/10); // Dibujamos la marca de 0,5 en 0,5
      g.drawLine(5*cAncho,y1,4*cAncho,y1);
      texto = String.valueOf((double) Math.round((double) i/10 * 10)/10 );
      g.drawString(texto,4*cAncho - g.getFontMetrics().stringWidth(texto),y1+cAlto/4);

      if (i ==25) break;

      for (int j=1;j<5;j++) {
        y1 = orgY - (int)(escala  * (i + j)/10); // Marcas de 0,1 en 0,1
        g.drawLine(5*cAncho,y1,9*cAncho/2,y1);
      }

    }

    // Balon (cian) y raya de su altura

    g.setColor(Color.cyan);
    // y1 now holds the balloon height and must not change before the arrows below use it.
    y1 = orgY - (int)(escala * yBola);
    g.fillOval(orgX-radio,y1-radio,2*radio,2*radio);  // circulo
    g.setColor(Color.black);
    int x2 = orgX;
    // do-while draws at least one dash even when orgX is close to the ruler.
    do {
      g.drawLine(x2,y1,x2-cAncho/2,y1);  // Raya fija
      x2 -= cAncho;
    }
    while (x2 > 5*cAncho);
    g.setColor(Color.black);

    // Crono
    Font oldFont = g.getFont();
    Font fuente = new Font("Times",Font.BOLD,14);
    g.setFont(fuente);
    String numero = String.valueOf( (double) Math.round(tiempo * 100)/100);
    // Pads one decimal to two, e.g. 1.5 becomes "1.50".
    if (numero.substring(numero.indexOf(".")).length() == 2)
      numero = numero + "0";
    texto = "Cronómetro: " + numero;
    g.drawString(texto, wAncho - g.getFontMetrics().stringWidth(texto) - cAncho, g.getFontMetrics().getHeight() + cAlto/2);
    g.setFont(oldFont);

    if (bMover) {

      // Vectores
      double temp = tempSuelo + (tempTecho - tempSuelo) * yBola / alturaHabitacion;
      dibujaFlecha(g,3*cAlto,-Math.PI/2., Color.blue, orgX,y1);
      // Buoyancy length is the weight length times mean temperature over local temperature.
      // Example: 22.5/23.5 ≈ 0.96, so it is shorter than the weight and the net force points down.
      // Both are equal at mid height, and everywhere when both temperatures are 0.
      int longitud = (temp == 0.) ? 3*cAlto : (int)(3. *cAlto* (tempSuelo + tempTecho)/ (2.*temp));
      dibujaFlecha(g,longitud, Math.PI/2., Color.red, orgX,y1);
      leyendas(g);
      graficaOscilacion(g);
    }

  }//dibuja sistema

  void termometro(Graphics g, int orgXtermo, int orgYtermo, double temp){
    // The red bar grows from the scale origin by temp*escTermo pixels.
    int x1 = orgXtermo + (int)(temp*escTermo);
    g.setColor(Color.red);

    g.fillRect(orgXtermo - cAncho, orgYtermo - cAncho, x1 - orgXtermo + cAncho, cAncho);
    g.fillOval(orgXtermo - 3*cAncho, orgYtermo - 3*cAncho/2, 2*cAncho, 2*cAncho);

    g.setColor(Color.black);
    g.drawRect(orgXtermo - cAncho, orgYtermo - cAncho, 12*cAlto, cAncho);
    g.drawOval(orgXtermo - 3*cAncho, orgYtermo - 3*cAncho/2, 2*cAncho, 2*cAncho);

    String texto;

    // Labels every 10 degrees from 0 to 50, with minor ticks every 2.
    for (int i=0;i<=50;i+=10) {
      x1 = orgXtermo + (int) (i * escTermo); // Dibujamos la marca de 10 en 10
      g.drawLine(x1,orgYtermo,x1,orgYtermo+cAncho);
      texto = String.valueOf(i);
      g.drawString(texto, x1 - g.getFontMetrics().stringWidth(texto)/2, orgYtermo+cAncho+cAlto);
      if (i==50) break;

      for (int j=2;j<10;j+=2) {
        x1 = orgXtermo + (int)(escTermo  * (i + j)); // Marcas de 2 en 2
        g.drawLine(x1,orgYtermo,x1,orgYtermo+cAncho/2);
      }

    }

  }//termometro

  void leyendas(Graphics g){
    g.setColor(Color.red);
    g.fillRect(wAncho - 8*cAncho, wAlto - 3*cAlto/2, cAncho, cAlto/4);
    g.setColor(Color.blue);
    g.fillRect(wAncho - 15*cAncho, wAlto - 3*cAlto/2, cAncho, cAlto/4);
    g.setColor(Color.black);
    g.drawString("Empuje", wAncho - 6*cAncho, wAlto - cAlto);
    g.drawString("Vectores:", wAncho - 23*cAncho, wAlto - cAlto);
    g.drawString("Peso", wAncho - 13*cAncho, wAlto - cAlto);

  }//leyendas

  void graficaOscilacion(Graphics g){
    int radio = (int)(escala*radioBalon);
    g.setColor(Color.black);

    int orgXRegla = orgX + radio + 14*cAlto;
    // Pixels per second; the time axis covers 0 to 20 s.
    double escTiempo = (wAncho - orgXRegla - cAncho)/20.;
    String texto;

    for (int i=0;i<=20;i+=5) {
      int x1 = orgXRegla + (int) (i * escTiempo); // Dibujamos la marca de 5 en 5
      g.drawLine(x1,wAlto/2,x1,wAlto/2+cAncho);
      texto = String.valueOf(i);
      g.drawString(texto, x1 - g.getFontMetrics().stringWidth(texto)/2, wAlto/2 + cAncho + cAlto);

      for (int j=1;j<5;j++) {
        x1 = orgXRegla + (int)(escTiempo  * (i + j)); // Marcas de 1 en 1
        g.drawLine(x1,wAlto/2,x1,wAlto/2+cAncho/2);
      }

    }

    g.drawLine(orgXRegla,wAlto/2,wAncho,wAlto/2);  // eje x
    g.drawLine(orgXRegla,2*cAlto,orgXRegla,wAlto-2*cAlto);   // eje y

    int x1 = orgXRegla + (int)(escTiempo*t);
    int y1 = orgY - (int)(escala * yBola);
    // Points are added only while they fit in the canvas. After that the curve stays fixed and
    // only the dot moves.
    if (x1 < wAncho) {
      poli.addPoint(x1,y1);
    }
    else {
      // Wraps time over the whole periods that fit in the drawn axis, at least one, so the dot keeps
      // in phase with the drawn curve. Example: T ≈ 6.7 s on an axis of about 20.5 s gives 3
      // periods, about 20.2 s. With w0 = 0 the curve is flat and time wraps at 20 s.
      int nPeriodos = Math.max(1, (int) ((wAncho - orgXRegla)/escTiempo * w0/ (2. * Math.PI)));
      double resto = (w0 == 0.) ? t % 20. : t % (nPeriodos* 2. * Math.PI/w0);
      x1 = orgXRegla + (int)(escTiempo*resto);
      y1 = orgY - (int)(escala * yBola);

    }// else

    g.setColor(Color.blue);
    g.fillOval(x1 - 2, y1 - 2, 4, 4);
    g.setColor(Color.red);
    g.drawPolyline(poli.xpoints, poli.ypoints, poli.npoints);

  }//graficaOscilacion

  void dispositivo(Graphics g){
    dibujaSistema(g);
  }// fin dispositivo

  //==========================  dibujaFlecha
  // Argumentos: longitud, direccion, color, origen (x,y)
  void dibujaFlecha(Graphics g,int lon,double fi, Color c, int x1, int y1) {
    // Se deja el angulo de 30 grados

    int cap = g.getFontMetrics().getHeight()/2;
    // Lengths under 1 pixel draw nothing.
    if (lon < 1) return;
    int x2 = x1 + (int)(lon * Math.cos(fi));
    // Screen y grows downwards, so pi/2 points up and -pi/2 points down.
    int y2 = y1 - (int)(lon * Math.sin(fi));  // El eje y va de arriba a abajo en pantalla

    g.setColor(c);
    g.drawLine(x1,y1,x2,y2);  // Linea principal

    int x3 = x2 - (int)(cap * Math.cos(fi - Math.PI/6.));
    int y3 = y2 + (int)(cap * Math.sin(fi - Math.PI/6.));
    g.drawLine(x2,y2,x3,y3);  // Primer lado flecha

    // sin(pi/3 - fi) equals cos(fi + pi/6), so the two sides sit at ±30 degrees about the shaft.
    x3 = x2 - (int)(cap * Math.sin(-fi + Math.PI/3.));
    y3 = y2 + (int)(cap * Math.cos(-fi + Math.PI/3.));
    g.drawLine(x2,y2,x3,y3);  // Segundo lado flecha
  } // dibujaFlecha

  public void paint(Graphics g) {
    origenEscalas(g);
    dispositivo(g);
  } // paint

  /**
   * Draws into an off-screen image instead of clearing the window, to avoid flicker. Scales are
   * not recomputed here; they come from the last paint.
   */
  public void update( Graphics g ){
     Dimension d = getSize();

     // The buffer is rebuilt only on the first call or after the size changes.
     if ( gBuffer == null ||    // primera vez
          d.width  != dim.width ||   // modificacion de tamaño
          d.height != dim.height ) {
               dim = d;
               imag = createImage( d.width, d.height );
               gBuffer = imag.getGraphics();
     } // if

     gBuffer.setColor( getBackground() );

     gBuffer.fillRect( 0,0, d.width, d.height );

     dispositivo(gBuffer);

     g.drawImage( imag, 0,0, null );

  } // update

}
