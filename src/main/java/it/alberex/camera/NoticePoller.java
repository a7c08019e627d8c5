/*
 * Background thread at minimum priority that requests an operation notice from the camera and then
 * sleeps 2.5 seconds. A new request is sent only after the reply to the previous one has re-armed
 * it through signalNotice; it starts armed, so the first request goes out at once. The loop ends
 * when stopPolling is called, when it is interrupted, or when the camera is closed.
 */
package it.alberex.camera;

class NoticePoller extends Thread {
    final CameraConnection owner;
    private volatile boolean running = true;
    private volatile boolean noticePending = true;
    private CameraConnection camera;

    public NoticePoller(CameraConnection owner, CameraConnection camera) {
        this.owner = owner;
        this.camera = camera;
        this.setPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Nulling camera also stops the loop body from using the connection.
     */
    public void stopPolling() {
        this.camera = null;
        this.running = false;
    }

    public void signalNotice() {
        this.noticePending = true;
    }

    @Override
    public void run() {
        while (this.running) {
            if (this.camera != null && !this.camera.closed) {
                if (this.noticePending) {
                    this.noticePending = false;

                    try {
                        // camera is read again here, and another thread's stopPolling may null it
                        // between reads; a resulting NullPointerException ends the loop. The call
                        // runs the whole HTTP exchange on this thread.
                        if (this.camera != null) {
                            this.camera.requestOperationNotice();
                        }
                    } catch (NullPointerException e) {
                        this.running = false;
                    }
                }

                try {
                    sleep(2500L);
                } catch (InterruptedException e) {
                    this.stopPolling();
                }
            } else {
                this.stopPolling();
            }
        }

    }
}
