package max;

/**
 * Told by ProximitySensorHelper when the proximity sensor reports the phone near to or away from
 * the user's face.
 */
public interface ProximityInterface {

    void onProximityChanged(boolean isNear);
}
