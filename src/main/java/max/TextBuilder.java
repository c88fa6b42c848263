/*
 * Builds a TextBuilder whose writer is the Appender held in the Builder's consumer field.
 * newBuilder starts with consumer as null, and build copies its current value. The buffer starts
 * out null, and depth is fixed at 2.
 */
package max;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TextBuilder extends TextBuilderBase {
   public StringBuilder buffer;
   public final Appender writer;
   public final int depth = 2;

   public static TextBuilder.Builder newBuilder() {
      return new TextBuilder.Builder(null);
   }

   public TextBuilder(TextBuilder.Builder builder, DefaultConstructorMarker marker) {
      this.writer = builder.consumer;
   }

   public static final class Builder {
      public Appender consumer;

      public Builder(DefaultConstructorMarker marker) {
      }

      public TextBuilder build() {
         return new TextBuilder(this, null);
      }

   }

   public interface Appender {
      void append(StringBuilder stringBuilder);
   }
}
