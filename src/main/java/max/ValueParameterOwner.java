package max;

import java.util.List;

/**
 * Gives access to its value parameters, in addition to the session and observable behaviour it
 * inherits.
 */
public interface ValueParameterOwner extends SessionBase, Observable2 {

  List<ValueParameter> getParameters();
}
