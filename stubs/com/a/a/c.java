// Stand-in for the obfuscated Facebook SDK: c is AsyncFacebookRunner.RequestListener.
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface c {
    void a(String response);

    void a(IOException e);

    void a(FileNotFoundException e);

    void a(MalformedURLException e);
}
