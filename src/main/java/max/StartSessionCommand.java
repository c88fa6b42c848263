/*
 * Command whose getType always returns "startSession"; everything else comes from BaseCommand.
 */
package max;

public class StartSessionCommand extends BaseCommand {
    @Override // max.BaseCommand
    public String getType() {
        return "startSession";
    }
}
