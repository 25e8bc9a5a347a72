/*
 * A WebViewClient that forwards the text of a page load error's description to a
 * ContentResultHandler, then lets the base class handle the error as usual.
 */
package app.player;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ErrorWebViewClient extends WebViewClient {
   public final ContentResultHandler handler;

   public ErrorWebViewClient(ContentResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Errors with no error object or no description skip the handler and reach only the base
      // class.
      if (error != null) {
         CharSequence description = error.getDescription();
         if (description != null) {
            String message = description.toString();
            if (message != null) {
               this.handler.invoke(message);
            }
         }
      }

      super.onReceivedError(view, request, error);
   }
}
