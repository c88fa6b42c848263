/*
 * Channel that reports itself as neither buffered nor rendezvous and supports both send and
 * receive. offerInternal keeps calling the base offer, and when that fails it tries to append a
 * SendElement node after the tail, stopping early if a ReceiveWaiter is found there instead.
 * completeResume takes the token from a send match, either one PendingSend or an ArrayList of
 * them. It resumes each real sender and hands plain SendElement items to onUndeliveredElement.
 */
package max;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class ChannelImpl<E> extends AbstractChannel<E> {
  public ChannelImpl(Function1<? super E, Unit> onUndeliveredElement) {
    super(onUndeliveredElement);
  }

  @Override
  public final boolean isBuffered() {
    return false;
  }

  @Override
  public final boolean isRendezvous() {
    return false;
  }

  @Override
  public final boolean isSendSupported() {
    return true;
  }

  @Override
  public final boolean isReceiveSupported() {
    return true;
  }

  @Override
  public Object offerInternal(E element) {
    Object result;
    while (true) {
      // Any result other than OFFER_SUCCESS or OFFER_FAILED leaves the loop and must then be a
      // ReceiveContinuation, otherwise the check after the loop throws.
      result = super.offerInternal(element);
      if (result == ChannelConstants.OFFER_SUCCESS) return ChannelConstants.OFFER_SUCCESS;
      if (result != ChannelConstants.OFFER_FAILED) break;
      // Append the element to the queue unless a receiver is waiting at its end
      ChannelOps.SendElement sendNode = new ChannelOps.SendElement<E>(element);

      final ChannelNode tail = this.tail;
      ReceiveWaiter next = null;
      // Repeats until either a ReceiveWaiter is seen after the tail or tryAddNext succeeds; when
      // the add fails, the next node is read again on the following pass.
      while (true) {
        ChannelNode n = tail.next();
        if (n instanceof ReceiveWaiter) {
          next = (ReceiveWaiter) n;
          break;
        }
        if (n.tryAddNext(sendNode, tail)) break;
      }

      var added = next == null;
      if (added) {
        return ChannelConstants.OFFER_SUCCESS;
      }
      // A waiter that is a ReceiveContinuation is handed back to the caller as the match.
      if (next instanceof ReceiveContinuation) return next;
      // a receiver is waiting: offer again
    }
    if (!(result instanceof ReceiveContinuation)) {
      throw new IllegalStateException("Invalid offerInternal result " + result);
    }
    return result;
  }

  @Override
  public void completeResume(Object token, ReceiveContinuation<?> continuation) {
    if (token == null) return;
    if (token instanceof ArrayList) {
      final ArrayList list = (ArrayList) token;
      UndeliveredElementException ex = null;

      // Walks the list from its last entry to its first. The exception so far is passed into each
      // sendUndeliveredElement call, and whatever remains is thrown only after the loop has
      // finished.
      for (int index = list.size() - 1; index >= 0; index--) {
        final PendingSend sender = (PendingSend) list.get(index);
        if (sender instanceof ChannelOps.SendElement) {
          if (onUndeliveredElement != null) {
            ex = UndeliveredElements.sendUndeliveredElement(onUndeliveredElement, ((ChannelOps.SendElement) sender).element, ex);
          } else {
            ex = null;
          }
          continue;
        }
        sender.resumeWith(continuation);
      }
      if (ex != null) throw ex;
      return;
    }
    final PendingSend sender = (PendingSend) token;
    if (sender instanceof ChannelOps.SendElement) {
      if (onUndeliveredElement != null) {
        var ex = UndeliveredElements.sendUndeliveredElement(onUndeliveredElement, ((ChannelOps.SendElement) sender).element, null);
        if (ex != null) throw ex;
      }
    } else {
      sender.resumeWith(continuation);
    }
  }
}
