// Stand-in for the GenAsync helper library, which no registry serves: called members only.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String result);
}
