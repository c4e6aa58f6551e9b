{"errno":155000,"errmsg":"dynamic password needed","errdetail":{"mobile":"138****0000"}}
