{"errno":20000,"errmsg":"not activated","errdetail":{"loginEmail":"racer@example.com","mailHostUrl":"http://mail.example.com"}}
