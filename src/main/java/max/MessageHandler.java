package max;

public interface MessageHandler extends BaseHandler {}
