/*
 * Interception hook: an interceptor gets a chain, reads its request and may proceed to get the
 * response.
 */
package app.http2;

import java.io.IOException;

public interface Interceptor {
  Response intercept (Chain chain) throws IOException;

  interface Chain {
    Request request();

    Response proceed(Request request) throws IOException;

  }
}
