/*
 * Runs the animation on its own thread: each pass waits while msg is 0, sets a 1 back to 0 so only
 * one step runs, then moves the canvas and sleeps dt seconds. putMsg changes msg under the same
 * lock and wakes the wait.
 */
package oscila8;

/**
 * Hilo de la animacion: mueve el canvas del applet un paso cada dt segundos. Recibe los mensajes
 * del applet con putMsg: 0 pausa, 1 un solo paso, 2 marcha. Hasta el primer mensaje espera.
 */
public class Hilo extends Thread {
  OscilaApplet8 applet;
  int msg = 0;  // Ultimo mensaje recibido

  public Hilo(OscilaApplet8 applet) {
    this.applet = applet;  // Referencia a OscilaApplet8
  }// Constructor

  // Llamado desde los botones; despierta al hilo si esta en pausa
  synchronized void putMsg(int msg) {
    this.msg = msg;
    notify();
  } // putMsg

  public void run() {
    try {
      while (true) {
        synchronized (this) {
          while (msg == 0) wait();  // En pausa hasta el siguiente mensaje
          if (msg == 1) msg = 0;  // Un solo paso y vuelve a la pausa
        } // synchronized
        // The step runs outside the lock, so putMsg never waits for a step to finish.
        applet.canvas.mover();
        sleep((long) (applet.canvas.dt * 1000));  // Un paso cada dt segundos
      } // while
    } // try
    catch (InterruptedException e) {
    } // catch
  } // run

} // clase Hilo
