// Stand-in for CoreProgress's ProgressUIListener: progress reported on the UI thread.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
