/*
 * Tests the applet only through its buttons and scroll bars, with events delivered as a click
 * would deliver them. Each test builds its own applet and then polls fields that the animation
 * thread writes. The thread keeps running after the test ends. Pausa and Paso rely on the thread's
 * messages, and the timing checks use short sleeps around it.
 */
package oscila8;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.Test;

/**
 * Cada trabajo del applet a traves de sus propios controles, con el applet hecho como lo hace su
 * anfitrion: un stub que da WIDTH y HEIGHT y despues init(). Necesita pantalla (xvfb-run).
 */
public class OscilaApplet8Test {

  /**
   * Builds the applet as its host would: first the stub, then init. The stub gives WIDTH as ancho,
   * HEIGHT as 338, and null for any other parameter.
   */
  static OscilaApplet8 applet(String ancho) {
    OscilaApplet8 applet = new OscilaApplet8();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String nombre) {
        return nombre.equals("WIDTH") ? ancho : nombre.equals("HEIGHT") ? "338" : null;
      }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int w, int h) { }
    });
    applet.init();
    return applet;
  } // applet

  static void pulsa(Button boton) {
    // dispatchEvent sends the event to the button's listeners right away, with the label as the
    // command.
    boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel()));
  } // pulsa

  static void mueve(Scrollbar sb, int valor) {
    // setValue alone does not call the listeners, so the same value is also sent as an adjustment
    // event.
    sb.setValue(valor);
    sb.dispatchEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
        AdjustmentEvent.TRACK, valor));
  } // mueve

  // Espera al hilo, con un limite de 5 s
  static void espera(BooleanSupplier condicion) throws InterruptedException {
    // Polls at most 200 times, 25 ms apart, for about 5 s. The final assert fails if the condition
    // never became true.
    for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) Thread.sleep(25);
    assertTrue(condicion.getAsBoolean());
  } // espera

  // Empieza, y despues un paso que deja el hilo en pausa
  static OscilaApplet8 enPausa() throws InterruptedException {
    OscilaApplet8 a = applet("555");
    pulsa(a.btnEmpieza);
    pulsa(a.btnPaso);
    // t above 0 shows the single step ran. The extra 200 ms lets the thread get back to its wait
    // before the test reads t.
    espera(() -> a.canvas.t > 0);
    Thread.sleep(200);
    return a;
  } // enPausa

  @Test
  public void sinWidthNoHayCanvas() {
    // Without WIDTH, init creates neither the canvas nor the thread.
    OscilaApplet8 a = applet(null);
    assertNull(a.canvas);
    assertNull(a.hilo);
  }

  @Test
  public void lasBarrasFijanLasTemperaturas() throws InterruptedException {
    OscilaApplet8 a = applet("555");
    mueve(a.sbSuelo, 12);
    mueve(a.sbTecho, 40);
    assertEquals("12", a.textSuelo.getText());
    assertEquals("40", a.textTecho.getText());
    pulsa(a.btnEmpieza);
    assertEquals(12., a.canvas.tempSuelo, 0.);
    assertEquals(40., a.canvas.tempTecho, 0.);
    mueve(a.sbSuelo, 0);  // Sin diferencia, el globo se queda a 1.75 m
    mueve(a.sbTecho, 0);
    // Empieza is pressed again so the equal temperatures take effect.
    pulsa(a.btnEmpieza);
    espera(() -> a.canvas.t > 0.1);
    assertEquals(1.75, a.canvas.yBola, 1e-9);
  }

  @Test
  public void empiezaPoneElGloboEnMarcha() throws InterruptedException {
    OscilaApplet8 a = applet("555");
    Thread.sleep(200);
    assertEquals(0., a.canvas.t, 0.);  // Nada se mueve antes de Empieza
    assertFalse(a.btnPaso.isEnabled());
    pulsa(a.btnEmpieza);
    // With the bars at their initial values, w0 must be about 0.93, within 0.01.
    assertEquals(0.93, a.canvas.w0, 0.01);
    assertTrue(a.btnPausa.isEnabled() && a.btnPaso.isEnabled());
    espera(() -> a.canvas.t > 0.3);
    assertTrue(a.canvas.yBola < 1.75 && a.canvas.yBola > 0.75);
  }

  @Test
  public void pausaParaYContinuaSigue() throws InterruptedException {
    OscilaApplet8 a = applet("555");
    pulsa(a.btnEmpieza);
    espera(() -> a.canvas.t > 0);
    pulsa(a.btnPausa);
    assertEquals("Continua", a.btnPausa.getLabel());
    Thread.sleep(200);
    double t = a.canvas.t;
    Thread.sleep(300);
    // t does not change over 300 ms, which shows the thread is waiting.
    assertEquals(t, a.canvas.t, 0.);
    pulsa(a.btnPausa);
    assertEquals("  Pausa  ", a.btnPausa.getLabel());
    espera(() -> a.canvas.t > t);
  }

  @Test
  public void pasoAvanzaUnSoloPaso() throws InterruptedException {
    OscilaApplet8 a = enPausa();
    assertEquals("Continua", a.btnPausa.getLabel());
    double t = a.canvas.t;
    pulsa(a.btnPaso);
    espera(() -> a.canvas.t > t);
    Thread.sleep(300);
    // Exactly one dt is added, even after 300 ms more, so the thread paused again after its one
    // step.
    assertEquals(t + a.canvas.dt, a.canvas.t, 1e-9);
  }

  @Test
  public void elCronometroCuentaSoloEnMarcha() throws InterruptedException {
    OscilaApplet8 a = enPausa();
    pulsa(a.btnCrono);
    assertEquals("  Parar  ", a.btnCrono.getLabel());
    double t = a.canvas.t;
    pulsa(a.btnPaso);
    espera(() -> a.canvas.t > t);
    assertEquals(a.canvas.dt, a.canvas.tiempo, 1e-9);
    pulsa(a.btnCrono);  // Parar
    double t2 = a.canvas.t;
    pulsa(a.btnPaso);
    espera(() -> a.canvas.t > t2);
    // The stopped chronometer still shows one dt after another step.
    assertEquals(a.canvas.dt, a.canvas.tiempo, 1e-9);
    pulsa(a.btnCrono);  // De nuevo en marcha, desde 0
    assertEquals(0., a.canvas.tiempo, 0.);
  }

  @Test
  public void pintaElGloboASuAlturaYSuTraza() throws InterruptedException {
    MiCanvas c = enPausa().canvas;
    c.setSize(555, 300);
    BufferedImage imagen = new BufferedImage(555, 300, BufferedImage.TYPE_INT_RGB);
    c.paint(imagen.getGraphics());
    int radio = (int) (c.escala * c.radioBalon);
    int y = c.orgY - (int) (c.escala * c.yBola);
    // A point half a radius right of and above the ball's centre lies inside the ball, so it must
    // be cyan.
    assertEquals(Color.cyan.getRGB(), imagen.getRGB(c.orgX + radio / 2, y - radio / 2));
    // After one step the trace holds a single point.
    assertEquals(1, c.poli.npoints);
    // Pasados 20 s el punto sigue dentro del eje: con un grado de diferencia (periodo de unos
    // 14 s) y sin diferencia a 0 grados, donde ademas el empuje (rojo) iguala al peso
    for (double[] temps : new double[][] {{20., 21.}, {0., 0.}}) {
      c.setNuevo(temps[0], temps[1]);
      // With t set to 25 s, one more step must still draw a blue trace point at the ball's height
      // in the right half of the canvas.
      c.t = 25.;
      c.mover();
      imagen = new BufferedImage(555, 300, BufferedImage.TYPE_INT_RGB);
      c.paint(imagen.getGraphics());
      y = c.orgY - (int) (c.escala * c.yBola);
      boolean punto = false;
      for (int x = c.wAncho / 2; x < c.wAncho; x++)
        punto |= imagen.getRGB(x, y) == Color.blue.getRGB();
      assertTrue(punto);
    }
    // imagen and y hold the last pass, with 0 and 0 degrees.
    assertEquals(Color.red.getRGB(), imagen.getRGB(c.orgX, y - 2 * c.cAlto));
  }

} // clase OscilaApplet8Test
